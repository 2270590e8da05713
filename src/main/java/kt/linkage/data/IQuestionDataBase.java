/*
 * Contract for a question store: it lists categories and returns QuestionData lists filtered by
 * category, optionally by a section, with an isRund flag passed through; Initialize prepares the
 * store.
 */
package kt.linkage.data;

import java.util.List;

public interface IQuestionDataBase {

	//カテゴリーを取得する
	public List<String> GetCategorys();
	//DBから取得したすべてのデータを返す
	public List<QuestionData> GetDatas(String category);
	//DBから取得したすべてのデータを返す 
	public List<QuestionData> GetDatas(String category, boolean isRund);
	//DBから取得したすべてのデータを返す
	public List<QuestionData> GetDatas(String category, String section);
	//DBから取得したすべてのデータを返す
	public List<QuestionData> GetDatas(String category, String section, boolean isRund);
	//DBを初期化する
	public void Initialize();

}
