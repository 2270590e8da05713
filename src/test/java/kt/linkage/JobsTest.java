/*
 * Drives the app through Robolectric as a user would, checking the texts each screen shows after
 * clicks, spinner choices, typed answers, dialog buttons and touches. All helpers share the one
 * activity field. Each helper that acts drains the main looper afterwards, so work the app posts
 * runs before the next check. Expected rows and counts come from a freshly initialized
 * MemoryDataBase, so the tests follow the question store instead of fixed totals. awaitRecognizer
 * sleeps in real time because the speech request comes only after a delay.
 */
package kt.linkage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kt.linkage.data.AppMode;
import kt.linkage.data.MemoryDataBase;
import kt.linkage.data.QuestionData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * One test a job of shared/JOBS.md, each starting the app as its host does and acting as a user.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

	/**
	 * Set by start and read by every helper; startQuiz reuses it when it is already set, so a test
	 * can go back to mode select and start a new session on the same activity.
	 */
	private main activity;

	/**
	 * JUnit runs this after every test, including failed ones.
	 */
	@After
	public void leaveTestScreen() {
		// A pending recognition timer acts only on the test screen; leave it so none fires later.
		if (activity != null) activity.getMode().setState(AppMode.State.Select);
	}

	@Test
	public void job01_startShowsModeSelect() {
		start();
		// The first screen is mode select: its heading and both mode buttons carry their string
		// resources.
		assertEquals(str(R.string.select_mode), text(R.id.textView1));
		assertEquals(str(R.string.mode_study), text(R.id.buttonModeStudy));
		assertEquals(str(R.string.mode_practice), text(R.id.buttonModePractice));
	}

	@Test
	public void job02_practiceOpensTitle() {
		start();
		// Practice opens the title screen: the category spinner starts with the prompt string,
		// then lists the categories in the same order storeFiltersAndOrders expects from the
		// store.
		click(R.id.buttonModePractice);
		assertEquals(str(R.string.mode_practice), text(R.id.textViewSelectMode));
		assertEquals(Arrays.asList(str(R.string.select_category), "book", "car", "computer",
				"house/home", "internet", "lunch", "music", "phone", "time", "train", "trip",
				"weather"), items(R.id.spinnerCategory));
		// The first section entry is read from the resource array instead of written out, and
		// normal order is preselected.
		String[] sections = activity.getResources().getStringArray(R.array.select_sections);
		assertEquals(Arrays.asList(sections[0], "すべて", "コロケーション", "関連語"),
				items(R.id.spinnerSections));
		assertTrue(((RadioButton) activity.findViewById(R.id.radioNormal)).isChecked());
		assertEquals(str(R.string.start_button), text(R.id.buttonStart));
	}

	@Test
	public void job03_studyOpensTitle() {
		start();
		// Study mode opens the same title layout, labelled with the study string.
		click(R.id.buttonModeStudy);
		assertEquals(str(R.string.mode_study), text(R.id.textViewSelectMode));
	}

	@Test
	public void job04_startWithoutChoiceShowsPrompt() {
		start();
		click(R.id.buttonModePractice);
		// Start with no category shows a dialog whose message is the category prompt and whose
		// positive button reads OK.
		click(R.id.buttonStart);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(str(R.string.select_category), shadowOf(dialog).getMessage());
		assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		// With a category but no section, the prompt becomes the first section entry, and the
		// start button is still found, so the title screen stays.
		select(R.id.spinnerCategory, "car");
		click(R.id.buttonStart);
		assertEquals(activity.getResources().getStringArray(R.array.select_sections)[0],
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertNotNull(activity.findViewById(R.id.buttonStart));
	}

	@Test
	public void job05_practiceQuizShowsFirstQuestion() {
		// Normal order shows the first car collocation row.
		startQuiz(R.id.buttonModePractice, "car", "コロケーション", false);
		assertEquals("car", text(R.id.textViewCategory));
		assertEquals("コロケーション", text(R.id.textViewType));
		assertEquals(str(R.string.mode_normal), text(R.id.textViewMode));
		assertEquals(str(R.string.question), text(R.id.textViewQuestion));
		assertEquals("彼はその車に乗り込んだ。", text(R.id.editTextQuestion));

		// After finishing, a random-order session starts; since the order is random, the test only
		// checks that the shown question belongs to the section.
		click(R.id.buttonFinishPractice);
		startQuiz(R.id.buttonModePractice, "car", "コロケーション", true);
		assertEquals(str(R.string.mode_rund), text(R.id.textViewMode));
		List<String> questions = new ArrayList<String>();
		for (QuestionData data : database().GetDatas("car", "コロケーション")) {
			questions.add(data.getQuestion());
		}
		assertTrue(questions.contains(text(R.id.editTextQuestion)));
	}

	@Test
	public void job06_speechFillsAnswer() throws Exception {
		startQuiz(R.id.buttonModePractice, "car", "コロケーション", false);
		// After the delay one speech request is recorded, asking for US English; the fake result
		// carries two candidates, and the first fills the answer box.
		IntentForResult request = awaitRecognizer();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.getAction());
		assertEquals("en-US", request.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
		Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
				new ArrayList<String>(Arrays.asList("he got in the car", "he got on the car")));
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, heard);
		idle();
		assertEquals("he got in the car", text(R.id.editTextAnswer));
	}

	@Test
	public void job06_noRecognizerShowsToast() throws Exception {
		// checkActivities(true) makes Robolectric reject intents that no installed activity
		// handles, so the recognizer cannot start and no request is recorded; the app shows the
		// not-found toast instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		startQuiz(R.id.buttonModePractice, "car", "コロケーション", false);
		assertNull(awaitRecognizer());
		assertEquals(str(R.string.not_find_activity), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void job07_checkAnswerScoresAndMovesOn() {
		startQuiz(R.id.buttonModePractice, "car", "コロケーション", false);
		// A wrong answer shows the incorrect text, a line break, the correct-answer label and both
		// accepted answers joined by a slash; OK then moves to the second row with an empty box.
		answer("He got on the car");
		assertEquals(str(R.string.incorrect) + "\n" + str(R.string.correctAnswer)
				+ "He got in the car./He rode in the car.", message());
		dialogButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals("彼はその車から降りた。", text(R.id.editTextQuestion));
		assertEquals("", text(R.id.editTextAnswer));

		// Lower case and no final period still count as correct.
		answer("he got out of the car");
		assertEquals(str(R.string.correct), message());
		// Two questions have been shown so far. The loop presses OK and answers every further
		// question with an empty string. It counts a question whenever the answer layout is
		// present, and it ends once the result screen's percentage view appears. Example: a
		// section of N rows leaves shown at N.
		int shown = 2;
		while (activity.findViewById(R.id.TextViewPercentage) == null) {
			dialogButton(AlertDialog.BUTTON_POSITIVE);
			if (activity.findViewById(R.id.editTextQuestion) != null) {
				shown++;
				answer("");
			}
		}
		// The count must equal the section's rows, so no row is skipped or shown twice.
		assertEquals(database().GetDatas("car", "コロケーション").size(), shown);
	}

	@Test
	public void job08_resetClearsAndAsksAgain() throws Exception {
		startQuiz(R.id.buttonModePractice, "car", "コロケーション", false);
		// Takes the request made on entering the first question, so later checks start from an
		// empty queue.
		assertNotNull(awaitRecognizer());
		((TextView) activity.findViewById(R.id.editTextAnswer)).setText("he got");
		// Reset empties the box without sending a request at once.
		click(R.id.buttonResetAnswer);
		assertEquals("", text(R.id.editTextAnswer));
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		// A second reset and the next question, both within the delay, still ask only once.
		click(R.id.buttonResetAnswer);
		answer("he got");
		dialogButton(AlertDialog.BUTTON_POSITIVE);
		assertNotNull(awaitRecognizer());
		// getNextStartedActivityForResult removes what it returns, so null here proves the single
		// wait produced one request.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void job09_finishPracticeReturnsToModeSelect() {
		startQuiz(R.id.buttonModePractice, "car", "コロケーション", false);
		// After one answered question, finishing and starting again begins from the first row, so
		// a new session does not resume where the last one stopped.
		answer("He got in the car.");
		dialogButton(AlertDialog.BUTTON_POSITIVE);
		click(R.id.buttonFinishPractice);
		assertNotNull(activity.findViewById(R.id.buttonModePractice));
		startQuiz(R.id.buttonModePractice, "car", "コロケーション", false);
		assertEquals("彼はその車に乗り込んだ。", text(R.id.editTextQuestion));
	}

	@Test
	public void job10_resultScreenListsEarlierSessions() {
		startQuiz(R.id.buttonModePractice, "car", "コロケーション", false);
		answer("He rode in the car");
		// A second check press still leaves one answer counted, as the 1/1 below shows.
		click(R.id.buttonCheckAnswer);
		// The neutral button ends the session and opens the result screen.
		dialogButton(AlertDialog.BUTTON_NEUTRAL);
		assertEquals("car", text(R.id.textViewRsltCategory));
		assertEquals("コロケーション", text(R.id.textViewRsltType));
		assertEquals(str(R.string.mode_normal), text(R.id.textViewRsltMode));
		// One correct answer out of one gives 100.0 %, and the list of earlier sessions is empty
		// on the first run.
		assertEquals(str(R.string.percentage) + ":100.0 % (1/1)", text(R.id.TextViewPercentage));
		assertEquals(0, ((ListView) activity.findViewById(R.id.listViewResult)).getCount());
		click(R.id.buttonGoTitle);

		// A second session on the same activity lists the first as one row: category and section,
		// then the mode, then its percentage line.
		startQuiz(R.id.buttonModePractice, "lunch", "関連語", true);
		answer("no");
		dialogButton(AlertDialog.BUTTON_NEUTRAL);
		assertEquals(str(R.string.percentage) + ":0.0 % (0/1)", text(R.id.TextViewPercentage));
		ListView list = (ListView) activity.findViewById(R.id.listViewResult);
		assertEquals(1, list.getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("car コロケーション\n " + str(R.string.mode_normal) + "\n"
				+ str(R.string.percentage) + ":100.0 % (1/1)", ((TextView) row).getText().toString());
		click(R.id.buttonGoTitle);
		assertNotNull(activity.findViewById(R.id.buttonModeStudy));
	}

	@Test
	public void job11_studyRevealsAnswersOnTouch() {
		// A study session shows the question with an empty answer. The first touch reveals every
		// accepted answer, one per line; the second touch moves to the next row.
		startQuiz(R.id.buttonModeStudy, "car", "コロケーション", false);
		assertEquals("car", text(R.id.textViewStudyCategory));
		assertEquals("コロケーション", text(R.id.textViewStudyType));
		assertEquals("彼はその車に乗り込んだ。", text(R.id.textViewStudyQuestion));
		assertEquals("", text(R.id.textViewStudyAnswer));
		touch();
		assertEquals("He got in the car.\nHe rode in the car.", text(R.id.textViewStudyAnswer));
		touch();
		assertEquals("彼はその車から降りた。", text(R.id.textViewStudyQuestion));
		assertEquals("", text(R.id.textViewStudyAnswer));
		click(R.id.buttonFinishStudy);
		assertNotNull(activity.findViewById(R.id.buttonModeStudy));

		// Each row takes two touches, one to reveal and one to move on. After the last row the
		// study screen gives way to mode select, which ends the loop. Example: a section of N rows
		// needs 2N touches.
		startQuiz(R.id.buttonModeStudy, "car", "コロケーション", false);
		assertEquals("彼はその車に乗り込んだ。", text(R.id.textViewStudyQuestion));
		int touches = 0;
		while (activity.findViewById(R.id.textViewStudyAnswer) != null) {
			touch();
			touches++;
		}
		assertEquals(2 * database().GetDatas("car", "コロケーション").size(), touches);
		assertNotNull(activity.findViewById(R.id.buttonModeStudy));
	}

	@Test
	public void job12_menuFinishClosesApp() {
		start();
		// The first options-menu item is the finish entry, and choosing it finishes the activity.
		MenuItem item = shadowOf(activity).getOptionsMenu().getItem(0);
		assertEquals(str(R.string.finish_label), item.getTitle().toString());
		shadowOf(activity).clickMenuItem(item.getItemId());
		assertTrue(activity.isFinishing());
	}

	private void start() {
		// setup takes the activity through its lifecycle up to visible, so its views can take
		// clicks and touches.
		activity = Robolectric.buildActivity(main.class).setup().get();
	}

	private void startQuiz(int modeButton, String category, String section, boolean random) {
		// Builds the activity only on first use, so later calls continue in the same one.
		if (activity == null) start();
		click(modeButton);
		select(R.id.spinnerCategory, category);
		select(R.id.spinnerSections, section);
		// The order is picked before start: random selects the random radio button, otherwise the
		// normal one.
		click(random ? R.id.radioRundum : R.id.radioNormal);
		click(R.id.buttonStart);
	}

	/**
	 * A new, initialized store on each call supplies the expected rows and counts.
	 */
	private static MemoryDataBase database() {
		MemoryDataBase db = new MemoryDataBase();
		db.Initialize();
		return db;
	}

	private String str(int id) {
		return activity.getString(id);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		// Drains the main looper so work posted by the click has run before the caller checks.
		idle();
	}

	private List<String> items(int spinnerId) {
		Adapter adapter = ((Spinner) activity.findViewById(spinnerId)).getAdapter();
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) items.add((String) adapter.getItem(i));
		return items;
	}

	private void select(int spinnerId, String item) {
		((Spinner) activity.findViewById(spinnerId)).setSelection(items(spinnerId).indexOf(item));
		idle();
	}

	/** Types the answer and checks it, which opens the result dialog. */
	private void answer(String text) {
		((TextView) activity.findViewById(R.id.editTextAnswer)).setText(text);
		click(R.id.buttonCheckAnswer);
	}

	private String message() {
		// Reads the newest dialog, so it must be called after the dialog meant has been shown.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private void dialogButton(int which) {
		// Presses a button of the newest dialog, then runs what it posts.
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		idle();
	}

	/** A finger put down and lifted on the study screen's answer area. */
	private void touch() {
		// Aims at the centre of the answer view in window coordinates, which is what the
		// activity's dispatch expects.
		View target = activity.findViewById(R.id.textViewStudyAnswer);
		int[] at = new int[2];
		target.getLocationInWindow(at);
		float x = at[0] + target.getWidth() / 2f;
		float y = at[1] + target.getHeight() / 2f;
		// Down and up share one timestamp and position, a tap with no movement.
		long now = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/** Waits out the delay before the recognition request and returns the request, if any. */
	private IntentForResult awaitRecognizer() throws InterruptedException {
		// Sleeps in real time, then drains the main looper so anything posted meanwhile runs
		// before the request queue is read; null means no request was started.
		Thread.sleep(3500);
		idle();
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	private static void idle() {
		// Runs every task already due on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
