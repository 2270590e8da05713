/*
 * Checks the rules under the user jobs directly: the question store, answer matching, ResultData's
 * running score and main's return to mode select when a screen cannot open. Before each test a
 * freshly initialized MemoryDataBase is loaded, and find picks a row from it by category and id.
 */
package kt.linkage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import kt.linkage.data.AppMode;
import kt.linkage.data.MemoryDataBase;
import kt.linkage.data.QuestionData;
import kt.linkage.data.ResultData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules that the jobs rest on: the question store, answer scoring, the running result and
 * main's fallback to mode select.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	private MemoryDataBase db;

	@Before
	public void load() {
		db = new MemoryDataBase();
		db.Initialize();
	}

	@Test
	public void storeFiltersAndOrders() {
		// Categories come back in the fixed order the title spinner shows.
		assertEquals(Arrays.asList("book", "car", "computer", "house/home", "internet", "lunch",
				"music", "phone", "time", "train", "trip", "weather"), db.GetCategorys());

		List<QuestionData> collocations = db.GetDatas("car", "コロケーション", false);
		List<QuestionData> related = db.GetDatas("car", "関連語", false);
		// Ids rise strictly within a section, and each row carries its section's type.
		int lastId = 0;
		for (QuestionData data : collocations) {
			assertEquals("コロケーション", data.getType());
			assertTrue(data.getId() > lastId);
			lastId = data.getId();
		}
		for (QuestionData data : related) assertEquals("関連語", data.getType());

		// すべて returns both sections together; the random flag may change only the order, hence the
		// set comparison.
		List<QuestionData> all = db.GetDatas("car", "すべて", false);
		assertEquals(collocations.size() + related.size(), all.size());
		assertEquals(new HashSet<QuestionData>(all),
				new HashSet<QuestionData>(db.GetDatas("car", "すべて", true)));
		// An unknown category gives an empty list, not null.
		assertTrue(db.GetDatas("nothing", "すべて", false).isEmpty());
	}

	@Test
	public void answersWithCommasStayWhole() {
		// An answer whose text holds a comma stays whole; row 16 keeps both of its answers, and
		// matching still ignores the comma.
		assertEquals(Arrays.asList("Use your seatbelt, please.", "Fasten your seatbelt, please."),
				find("car", 16).getAnswer());
		assertTrue(find("car", 16).GetResult("use your seatbelt please"));
		assertEquals(Arrays.asList("Unfortunately, we got stuck in a traffic jam."),
				find("car", 23).getAnswer());
		assertEquals(Arrays.asList("Could you show me your ticket, please?"),
				find("train", 17).getAnswer());
		assertEquals(Arrays.asList("According to the weather forecast, it will rain tonight."),
				find("weather", 4).getAnswer());
		assertEquals(Arrays.asList("If the weather holds up, I will go fishing."),
				find("weather", 7).getAnswer());
		assertEquals(Arrays.asList("Weather permitting, I will go fishing."),
				find("weather", 10).getAnswer());
		// Rows whose separator comma has a space beside it read as before.
		assertEquals("電話借りてもいい？ ", find("phone", 1).getQuestion());
		// The spaces beside the separator remain in the question and answer text.
		assertEquals(Arrays.asList(" Can I use your phone?"), find("phone", 1).getAnswer());
		assertEquals(" 突然天気が悪くなった。", find("weather", 6).getQuestion());
		assertEquals(2, find("weather", 6).getAnswer().size());
	}

	@Test
	public void answerMatchesIgnoringCaseSpacesAndPunctuation() {
		QuestionData data = find("car", 1);
		// Either accepted answer matches, while a changed word fails.
		assertTrue(data.GetResult("he got in the car"));
		assertTrue(data.GetResult("He rode in the car!"));
		assertFalse(data.GetResult("He got on the car."));
	}

	@Test
	public void resultCountsAnswersAndEnds() {
		// Three rows answered right, wrong, right, each getNextQuestion before its setResult; the
		// fourth call gives null. Example: 2 of 3 gives 200.0 / 3 ≈ 66.67 and the string "2/3".
		ResultData result = new ResultData(db.GetDatas("car", "コロケーション", false).subList(0, 3));
		result.getNextQuestion();
		result.setResult("He got in the car.");
		result.getNextQuestion();
		result.setResult("wrong");
		assertNotNull(result.getNextQuestion());
		result.setResult("Let's hire a car");
		assertNull(result.getNextQuestion());
		assertEquals(200.0 / 3, result.getCorrectPercentage(), 1e-9);
		assertEquals("2/3", result.getStrCorrectPercentage());
	}

	@Test
	public void failedScreenFallsBackToModeSelect() {
		// With an empty question list the test screen cannot open, so main falls back to mode
		// select and clears the result, and the practice button still reaches the title screen.
		main activity = Robolectric.buildActivity(main.class).setup().get();
		activity.getResult(new ArrayList<QuestionData>());
		activity.changeNext(AppMode.State.Test);
		assertEquals(AppMode.State.Select, activity.getMode().getState());
		assertNull(activity.getResult());
		activity.findViewById(R.id.buttonModePractice).performClick();
		assertNotNull(activity.findViewById(R.id.spinnerCategory));
	}

	/**
	 * Linear search by id within one category; null when no row has that id.
	 */
	private QuestionData find(String category, int id) {
		for (QuestionData data : db.GetDatas(category)) {
			if (data.getId() == id) return data;
		}
		return null;
	}
}
