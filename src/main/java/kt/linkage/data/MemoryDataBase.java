/*
 * Holds a fixed bank of Japanese-to-English practice sentences as one CSV-like string and serves
 * them by category and type once it has been parsed into memory. Initialize splits the string into
 * rows and fields, wraps each row in a QuestionData and files it in a two-level sorted map:
 * category name first, then numeric id. The GetDatas overloads read that map and can narrow the
 * result by type. Their boolean forms pass the result through a shuffled copy, and _all_type acts
 * as a wildcard for type in the three-argument form. GetCategorys lists the outer map's keys.
 */
package kt.linkage.data;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Initialize must run before any query. Until then m_dataMap is null, and every GetDatas overload
 * and GetCategorys throws NullPointerException. Calling Initialize again builds a fresh map from
 * _db and replaces the old one, so query results reflect only the table constant.
 */
public class MemoryDataBase implements IQuestionDataBase {

    /**
     * The outer key is the category column and the inner key is the question id as an Integer.
     * Both levels are TreeMaps, so categories iterate in String order and ids in numeric order (1,
     * 2, … 10, not 1, 10, 2).
     */
    private Map<String, SortedMap<Integer, QuestionData>> m_dataMap;
    /**
     * Joined with each method's name to form most log tags, such as "MemoryDataBase.GetDatas".
     * Initialize's per-row log and the shuffle log use other tags.
     */
    private String m_className = "MemoryDataBase";

    /**
     * Compared with equals in the three-argument GetDatas. A type equal to this string selects the
     * whole category instead of filtering by the type column.
     */
    private String _all_type = "すべて";
    /**
     * One question per line, separated by "\r\n", with fields
     * category,id,type,question,answer1[,answer2]. An empty trailing field marks a question with a
     * single answer. A comma between a letter and a space belongs to the answer sentence itself
     * ("Use your seatbelt, please."). Column order must match the indexes used in Initialize.
     */
    private String _db = "house/home,1,コロケーション,彼は家を買った。,He bought a house.,\r\n" +
            "house/home,2,コロケーション,私は家を改修した。,I repaired my house.,\r\n" +
            "house/home,3,コロケーション,私は家をリフォームした。,I remodeled my house.,I renovated my house.\r\n" +
            "house/home,4,コロケーション,私は２階建ての家に住んでいる。,I live in a two-story house.,\r\n" +
            "house/home,5,コロケーション,私は彼から家を借りている。,I'm renting a house from him.,\r\n" +
            "house/home,6,関連語,私は部屋を掃除しなければならない。,I have to clean my room.,I must clean my room.\r\n" +
            "house/home,7,関連語,私の部屋に部屋に入らないで。　,Don't enter my room.,\r\n" +
            "house/home,8,関連語,お風呂に入ってきます。,I'll take a bath.,I'll have a bath.\r\n" +
            "house/home,9,関連語,お手洗いを借りてもいいですか。　,Can I use the bathroom?,\r\n" +
            "house/home,10,関連語,いっしょに庭に植物を植えよう。　,Let's plant the garden together.,\r\n" +
            "house/home,11,関連語,彼は毎朝庭に水をまく。　,He waters the garden every morning.,\r\n" +
            "house/home,12,関連語,家賃を払わないといけない。,I have to pay my rent.,I need to pay my rent.\r\n" +
            "house/home,13,関連語,彼は家賃を滞納している。,He is behind in his rent.,\r\n" +
            "lunch,1,コロケーション,遅めにお昼を食べた。,I had a late lunch.,\r\n" +
            "lunch,2,コロケーション,急いでお昼を食べた。,I had a quick lunch.,\r\n" +
            "lunch,3,コロケーション,友達とお昼を食べた。,I had lunch with my friends.,\r\n" +
            "lunch,4,コロケーション,お昼を抜いた。,I skipped lunch.,\r\n" +
            "lunch,5,コロケーション,すでにお昼を食べました。,I've already finished lunch.,I've already had lunch.\r\n" +
            "lunch,6,コロケーション,母のために昼食を作るつもりです。,I will cook lunch for my mother.,I'll cook lunch for my mother.\r\n" +
            "lunch,7,コロケーション,お昼をおごるよ。,I will buy you lunch.,I'll buy you lunch.\r\n" +
            "lunch,8,関連語,私がお皿を洗った。　,I did the dishes.,I washed the dishes.\r\n" +
            "lunch,9,関連語,皿を片づけてくれる？　,Can you clear the dishes?,Can you put away the dishes?\r\n" +
            "lunch,10,関連語,彼は日本料理が好きだ。　,He likes Japanese dishes.,He likes Japanese food.\r\n" +
            "lunch,11,関連語,レストランの席を予約した。,I reserved a table at a restaurant.,I booked a table at a restaurant.\r\n" +
            "lunch,12,関連語,私はダイエット中です。,I'm on a diet.,\r\n" +
            "lunch,13,関連語,もうすぐダイエットを始めるつもりです。,I will go on a diet soon.,I'll go on a diet soon.\r\n" +
            "lunch,14,関連語,私はダイエットをやめた。,I gave up a diet.,\r\n" +
            "phone,1,コロケーション,電話借りてもいい？ , Can I use your phone?,\r\n" +
            "phone,2,コロケーション,私が電話に出るよ。,I will answer the phone,I will get the phone.\r\n" +
            "phone,3,コロケーション,彼女は電話を切った。,She hang up the phone.,\r\n" +
            "phone,4,コロケーション,彼と電話で話した。,I spoke to him on the phone.,I talked to him on the phone.\r\n" +
            "phone,5,コロケーション,あなたに電話です。,You're wanted on the phone.,\r\n" +
            "phone,6,コロケーション,私たちは電話で話した。,We talked over the phone.,\r\n" +
            "phone,7,関連語,彼は携帯電話を取り出した。　,He pulled out his cellphone.,He took out his cellphone.\r\n" +
            "phone,8,関連語,彼女に携帯電話から電話した。,I called her from my cellphone.,\r\n" +
            "phone,9,関連語,携帯電話の電源を切ってください。,Please switch off your cellphone.,Please turn off your cellphone.\r\n" +
            "phone,10,関連語,携帯電話を充電しなくちゃ。　,I need to charge my cellphone.,I have to charge my cellphone.\r\n" +
            "phone,11,関連語,切らずにお待ちください。　,Please hold the line.,\r\n" +
            "phone,12,関連語,彼女は他の電話に出ている。,She's on another line.,\r\n" +
            "phone,13,関連語,彼にファックスを送った。,I sent him a fax.,\r\n" +
            "phone,14,関連語,私は彼からファックスを受信した。,I received a fax from him.,\r\n" +
            "phone,15,関連語,私はファックスでメッセージを送った。　,I sent a message by fax.,\r\n" +
            "phone,16,関連語,発信音の後にメッセージをお願いします。,Please leave a message after the tone.,\r\n" +
            "phone,17,関連語,伝言をお預かりしましょうか。　,Can I take a message?,\r\n" +
            "computer,1,コロケーション,処理の速いコンピューターがほしい。,I want a fast computer.,I want a powerful computer.\r\n" +
            "computer,2,コロケーション,私は自分のコンピューターを起動した。,I booted up my computer.,I started up my computer.\r\n" +
            "computer,3,コロケーション,コンピューターを再起動する必要があります。,You need to reboot the computer.,You need to restart the computer.\r\n" +
            "computer,4,コロケーション,私は自分のコンピューターの電源を切った。,I shut down my computer.,\r\n" +
            "computer,5,コロケーション,コンピューターでこの報告書を書いた。,I wrote this report on the computer.,I wrote this report on my computer.\r\n" +
            "computer,6,関連語,マウスの左ボタンをクリックして下さい。,Click the left button of the mouse.,Left click the mouse.\r\n" +
            "computer,7,関連語,マウスの右ボタンをクリックして下さい。,Click the right button of the mouse.,Right click the mouse.\r\n" +
            "computer,8,関連語,パスワードを入力して下さい。,Please enter your password.,Enter your password.\r\n" +
            "computer,9,関連語,私はパスワードを変更した。,I changed my password.,I changed the password.\r\n" +
            "computer,10,関連語,このファイルを上書きしないで下さい。,Don't overwrite this file.,\r\n" +
            "computer,11,関連語,私はメールにファイルを添付した。,I attached a file to the email.,I attached a file to an email.\r\n" +
            "internet,1,コロケーション,彼女は毎朝インターネットを閲覧する。,She surfs the Internet every morning.,She browses the Internet every morning.\r\n" +
            "internet,2,コロケーション,インターネット上の情報は信用できるとは限らない。,Information on the Internet is not always reliable.,\r\n" +
            "internet,3,コロケーション,インターネット経由でホテルの部屋を予約した。,I reserved a hotel room over the Internet.,I reserved a hotel room via the Internet.\r\n" +
            "internet,4,コロケーション,この部屋ではインターネットが使えない。,This room doesn't have Internet access.,Internet is not available in this room.\r\n" +
            "internet,5,関連語,私は彼にメールを書いた。,I wrote an e-mail to him.,I wrote him an e-mail.\r\n" +
            "internet,6,関連語,私は彼にメールを送った。,I sent an e-mail to him.,I sent him an e-mail.\r\n" +
            "internet,7,関連語,私は彼からメールを受け取った。,I got an e-mail from him.,I received an e-mail from him.\r\n" +
            "internet,8,関連語,私は毎朝メールをチェックする。,I check my e-mail every morning.,\r\n" +
            "internet,9,関連語,私はメールを彼に転送した。,I forwarded an e-mail to him.,\r\n" +
            "internet,10,関連語,できるだけ早くこのメールに返信して下さい。,Please reply to this e-mail as soon as possible.,\r\n" +
            "internet,11,関連語,私はホテルのウェブサイトにアクセスした。,I visited the hotel's website.,I accessed the hotel's website.\r\n" +
            "internet,12,関連語,私はそのサイトを「お気に入り」に登録した。,I bookmarked the website.,\r\n" +
            "internet,13,関連語,私のコンピューターはウイルスに感染してしまった。,My computer was infected with a virus.,\r\n" +
            "internet,14,関連語,そのソフトはファイル中のウイルスを検知した。,The software detected a virus in a file.,\r\n" +
            "internet,15,関連語,コンピューターからウイルスを駆除しなければ。,I have to remove viruses from the computer.,\r\n" +
            "internet,16,関連語,ファイルがウイルスに感染していないか調べないといけない。,I have to scan a file for viruses.,I need to scan a file for viruses.\r\n" +
            "music,1,コロケーション,彼はお気に入りの音楽をかけた。,He put on a favorite piece of music.,\r\n" +
            "music,2,コロケーション,私はインターネットから音楽をダウンロードした。,I downloaded music from the Internet.,\r\n" +
            "music,3,コロケーション,音楽のボリュームを上げて下さい。,Please turn up the music.,\r\n" +
            "music,4,コロケーション,音楽のボリュームを下げて下さい。,Please turn down the music.,\r\n" +
            "music,5,コロケーション,彼女は韓国のポピュラー音楽にはまっている。,She's into Korean pop music.,\r\n" +
            "music,6,関連語,歌を歌いましょう。　,Let's sing a song.,\r\n" +
            "music,7,関連語,私の趣味は作曲することです。,My hobby is to write a song.,My hobby is to compose a song.\r\n" +
            "music,8,関連語,私は毎日ギターを弾く。,I play the guitar every day.,\r\n" +
            "music,9,関連語,昨日コンサートに行った。　,I went to a concert yesterday.,I attended a concert yesterday.\r\n" +
            "music,10,関連語,そのコンサートは東京でひらかれた。,The concert was held in Tokyo.,\r\n" +
            "music,11,関連語,彼女は絶対音感がある。,She has perfect pitch.,\r\n" +
            "book,1,コロケーション,私はベストセラーの本を買った。,I bought a best-selling book.,\r\n" +
            "book,2,コロケーション,私は古本を買った。,I bought a used book.,\r\n" +
            "book,3,コロケーション,私は参考書を買った。,I bought a reference book.,\r\n" +
            "book,4,コロケーション,彼はその本にざっと目を通した。,He flipped through the book.,He leafed through the book.\r\n" +
            "book,5,コロケーション,彼の新しい本は来月出版される。,His new book will appear next month.,His new book will come out next month.\r\n" +
            "book,6,コロケーション,この本は絶版だ。,This book is out of print.,\r\n" +
            "book,7,関連語,その小説は2 巻本で出版された。　 ,The novel was published in two volumes.,\r\n" +
            "book,8,関連語,彼女はその雑誌を定期購読している。,She subscribes to the magazine.,\r\n" +
            "book,9,関連語,彼は本にしおりを挟んだ。,He put a bookmark in the book.,\r\n" +
            "book,10,関連語,私は地元の図書館から本を数冊借りた。,I checked out a few books from the local library.,I borrowed a few books from the local library.\r\n" +
            "book,11,関連語,私は明日この本を図書館に返す。,I will return this book to the library tomorrow.,\r\n" +
            "car,1,コロケーション,彼はその車に乗り込んだ。,He got in the car.,He rode in the car.\r\n" +
            "car,2,コロケーション,彼はその車から降りた。,He got out of the car.,\r\n" +
            "car,3,コロケーション,車を借りよう。,Let's rent a car.,Let's hire a car.\r\n" +
            "car,4,コロケーション,彼女は車のエンジンをかけた。,She started the car.,\r\n" +
            "car,5,コロケーション,彼は車を路肩に止めた。,He pulled over the car.,\r\n" +
            "car,6,コロケーション,ここにあなたの車を駐車しないで。,Don't park your car here.,\r\n" +
            "car,7,コロケーション,車に鍵をかけるのを忘れないで。,Don't forget to lock your car.,\r\n" +
            "car,8,コロケーション,私はその車の鍵を開けた。,I unlocked the car.,\r\n" +
            "car,9,コロケーション,彼は彼の車を壁にぶつけた。,He crashed his car into a wall.,\r\n" +
            "car,10,コロケーション,彼は彼の車を修理した。,He fix his car.,He repaired his car.\r\n" +
            "car,11,コロケーション,私は車にはねられた。,I was hit by a car.,\r\n" +
            "car,12,関連語,彼女は右にハンドルを切った。,She turned the steering wheel to the right.,\r\n" +
            "car,13,関連語,前輪がパンクした。　,The front tire blew out.,\r\n" +
            "car,14,関連語,彼はアクセルを踏んだ。,He hit the accelerator.,He stepped on the accelerator.\r\n" +
            "car,15,関連語,彼はブレーキをかけた。,He put on the brakes.,He applied the brakes.\r\n" +
            "car,16,関連語,シートベルトをしてください。,Use your seatbelt, please.,Fasten your seatbelt, please.\r\n" +
            "car,17,関連語,もうシートベルトを外していいよ。,You can undo your seatbelt now.,\r\n" +
            "car,18,関連語,彼女は先月免許を取った。,She got a driver's license last month.,\r\n" +
            "car,19,関連語,彼女は先月免許を更新した。,She renewed her driver's license last month.,\r\n" +
            "car,20,関連語,免許を取り消された。,My driver's license was revoked.,\r\n" +
            "car,21,関連語,その男は赤信号を無視した。,The man ignored the red light.,The man ran a red light.\r\n" +
            "car,22,関連語,信号が青になった。　,The traffic light turned green.,\r\n" +
            "car,23,関連語,不運にも渋滞に巻き込まれた。　,Unfortunately, we got stuck in a traffic jam.,\r\n" +
            "car,24,関連語,渋滞のせいで遅れた。,I was late because of a traffic jam.,\r\n" +
            "car,25,関連語,私はガス欠になった。,I ran out of gas.,\r\n" +
            "train,1,コロケーション,私は始発電車に乗った。,I took the first train.,I got on the first train.\r\n" +
            "train,2,コロケーション,これはヨーク行きの終電です。,This is the last train for York.,\r\n" +
            "train,3,コロケーション,電車に間に合うことができた。,I could catch the train.,\r\n" +
            "train,4,コロケーション,電車を逃した。,I missed the train.,\r\n" +
            "train,5,コロケーション,ヨークで電車を乗り換えた。,I changed trains at York.,\r\n" +
            "train,6,コロケーション,ヨークで電車を降りた。,I got off the train at York.,\r\n" +
            "train,7,コロケーション,この電車は京都行きです。,This train is bound for Kyoto.,\r\n" +
            "train,8,コロケーション,この電車は10 分遅れています。,This train is delayed ten minutes.,\r\n" +
            "train,9,コロケーション,この電車は終点に近づいています。,This train is approaching the terminal.,\r\n" +
            "train,10,コロケーション,電車はトンネルを通過した。,The train passed through a tunnel.,\r\n" +
            "train,11,コロケーション,この電車は間もなく奈良駅に到着します。,This train will soon arrive at Nara.,\r\n" +
            "train,12,関連語,駅で待ち合わせましょう。,Let's meet at the station.,\r\n" +
            "train,13,関連語,電車は満員だった。　,The train was packed with passengers.,\r\n" +
            "train,14,関連語,ここで運賃を払わなければなりません。,You have to pay your fare here.,\r\n" +
            "train,15,関連語,片道切符を買った。　,I bought a one-way ticket.,I bought a single ticket.\r\n" +
            "train,16,関連語,往復切符を買った。,I bought a round-trip ticket.,I bought a return ticket.\r\n" +
            "train,17,関連語,切符を見せていただけますか。　,Could you show me your ticket, please?,\r\n" +
            "train,18,関連語,上野行きの電車は1番線から発車します。　 ,The train for Ueno departs from platform 1.,\r\n" +
            "train,19,関連語,この電車は2 番線に到着します。　,This train will arrive at platform 2.,\r\n" +
            "train,20,関連語,年配の女性に席を譲った。　,I gave my seat to an elderly lady.,\r\n" +
            "trip,1,コロケーション,家族で一泊の旅行に行った。,I went on an overnight trip with my family.,\r\n" +
            "trip,2,コロケーション,私は中国への旅行を計画中です。,I'm planning a trip to China.,\r\n" +
            "trip,3,コロケーション,今晩旅行の準備をするつもりです。,I will prepare for the trip tonight.,\r\n" +
            "trip,4,コロケーション,電話で旅行を予約した。,I booked a trip on the phone.,\r\n" +
            "trip,5,コロケーション,彼女はロンドンへの旅行をとりやめた。,She canceled her trip to London.,\r\n" +
            "trip,6,コロケーション,彼はパリへ旅行に行った。,He made a trip to Paris.,He took a trip to Paris.\r\n" +
            "trip,7,コロケーション,昨日旅行から帰ってきた。,I came back from a trip yesterday.,I returned from a trip yesterday.\r\n" +
            "trip,8,関連語,私はホテルに泊まった。,I stayed at a hotel.,\r\n" +
            "trip,9,関連語,私はホテルを探しています。,I'm looking for a hotel.,\r\n" +
            "trip,10,関連語,彼らは京都に観光しに行った。,They went sightseeing in Kyoto.,\r\n" +
            "trip,11,関連語,私たちは九州一周旅行をした。,We made a tour of Kyushu.,\r\n" +
            "trip,12,関連語,私は風景の写真を撮った。,I took pictures of the landscape.,\r\n" +
            "trip,13,関連語,昨日私はこれらの写真を現像した。,I developed these pictures yesterday.,\r\n" +
            "trip,14,関連語,この写真はピントがぼけている。,This picture is out of focus.,\r\n" +
            "trip,15,関連語,スーツケースに荷物を詰めた。,I packed my suitcase.,\r\n" +
            "trip,16,関連語,ホテルに荷物を預けた。,I checked my baggage at the hotel.,\r\n" +
            "weather,1,コロケーション,私は家を出る前に天気を確認した。,I checked the weather before I left home.,\r\n" +
            "weather,2,コロケーション,天気を予報するのは難しい。,It is difficult to forecast the weather.,\r\n" +
            "weather,3,コロケーション,悪い天候条件の下でコンサートは行われた。,The concern was held under bad weather conditions.,\r\n" +
            "weather,4,コロケーション,天気予報によると今夜は雨だ。,According to the weather forecast, it will rain tonight.,\r\n" +
            "weather,5,コロケーション,天気が悪くなる前に買い物に行こう。,before the weather closes in,\r\n" +
            "weather,6,コロケーション, 突然天気が悪くなった。,The weather turned bad suddenly.,The weather became bad suddenly.\r\n" +
            "weather,7,コロケーション,もし天気が持てば釣りに行くつもりです。,If the weather holds up, I will go fishing.,\r\n" +
            "weather,8,コロケーション,天気が回復しないと試合は中止だ。,The game will be canceled unless the weather improves.,\r\n" +
            "weather,9,コロケーション,晴れてきた。,The weather is clearing up.,\r\n" +
            "weather,10,コロケーション,天気が良ければ釣りに行くつもりだ。,Weather permitting, I will go fishing.,\r\n" +
            "weather,11,関連語,黒い雲が垂れこめてきた。　,Dark clouds are gathering.,\r\n" +
            "weather,12,関連語,雲が一瞬切れた。,The clouds broke for a moment.,\r\n" +
            "weather,13,関連語,明日の降水確率は30％でしょう。,There will be a 30% chance of rain tomorrow.,\r\n" +
            "weather,14,関連語,街全体が雪で覆われた。,The whole city was covered with snow.,\r\n" +
            "weather,15,関連語,雪はすぐにとけた。,The snow melted quickly.,The snow thawed quickly.\r\n" +
            "weather,16,関連語,地面に雪が積もった。　,The snow accumulated on the ground.,\r\n" +
            "weather,17,関連語,彼は傘をひらいた。,He opened the umbrella.,He put up the umbrella.\r\n" +
            "weather,18,関連語,彼は傘をたたんだ。,He closed the umbrella.,He folded the umbrella.\r\n" +
            "weather,19,関連語,傘を持っていきなさい。,Take an umbrella with you.,\r\n" +
            "weather,20,関連語,嵐が街を襲った。,The storm struck the city.,The storm hit the city.\r\n" +
            "weather,21,関連語,嵐が近づいてきている。　,A storm is approaching.,\r\n" +
            "weather,22,関連語,うちの犬は雷が怖い。　,My dog is afraid of the thunder.,\r\n" +
            "weather,23,関連語,遠くで雷が鳴っている。,The thunder is rumbling in the distance.,The thunder is roaring in the distance.\r\n" +
            "weather,24,関連語,丘に雷が落ちた。,The lightning struck the hill.,\r\n" +
            "weather,25,関連語,稲妻が光った。　,The lighting flashed.,\r\n" +
            "weather,26,関連語,気温が上がっている。,The temperature is rising.,\r\n" +
            "weather,27,関連語,気温が下がっている。,The temperature is falling.,\r\n" +
            "weather,28,関連語,気温が摂氏35 度に達した。,The temperature reached 35℃.,\r\n" +
            "weather,29,関連語,気温は今年の最高を超えた。　,The temperature exceeded the previous high of the year.,\r\n" +
            "time,1,コロケーション,貴重なお時間をとっていただきありがとうございます。,Thank you for letting me take up your precious time.,\r\n" +
            "time,2,コロケーション,楽しい時間を過ごして下さい。,Have a good time!,\r\n" +
            "time,3,コロケーション,私はパーティーでひどい目に遭った。,I had a bad time at the party.,\r\n" +
            "time,4,コロケーション,宿題にたくさんの時間をかけた。,I spent a lot of time on homework.,\r\n" +
            "time,5,コロケーション,時間がありますか。,Do you have time?,\r\n" +
            "time,6,コロケーション,週末は家族のために時間を作る。,make time for family,\r\n" +
            "time,7,コロケーション,暇つぶしにゲームをやった。,I played a game to kill time.,\r\n" +
            "time,8,コロケーション,時間を節約のため、メールを下さい。,Please email me to save time.,Please write to me by email to save time.\r\n" +
            "time,9,コロケーション,この飛行機は定刻に着く予定です。,This plane will arrive on time.,\r\n" +
            "time,10,コロケーション,残り時間が少なくなってきている。,Time is running out.,\r\n" +
            "time,11,コロケーション,変わるべき時が来た。,The time has come for a change.,\r\n" +
            "time,12,関連語,彼は１月に１回テニスをする。,He plays tennis once a month.,\r\n" +
            "time,13,関連語,再来週彼女に会う予定です。,I'm going to see her the week after next.,\r\n" +
            "time,14,関連語,６時に目覚まし時計をセットした。,I set the alarm clock for 6.,\r\n" +
            "time,15,関連語,この時計は月に10 秒進む。　,This clock gains ten seconds a month.,\r\n" +
            "time,16,関連語,この時計は月に10 秒遅れる。,This clock loses ten seconds a month.,\r\n" +
            "time,17,関連語,この時計は５分進んでいる。,This clock is five minutes fast.,\r\n" +
            "time,18,関連語,この時計は５分遅れている。　,This clock is five minutes slow.,\r\n" +
            "time,19,関連語,彼女は腕時計を見た。,She looked at her watch.,\r\n" +
            "time,20,関連語,彼女は腕時計を外した。,She took off her watch.,\r\n";


    /**
     * Parses _db from scratch on each call: rows are split on "\r\n", fields are split by the
     * comma regex, and each row becomes one QuestionData filed under its category and id. The new
     * map is assigned before the loop starts. A row with fewer than four fields throws
     * ArrayIndexOutOfBoundsException partway, leaving m_dataMap with only the rows parsed before
     * it.
     */
    @Override
    public void Initialize(){

        final String methodName = "Initialize";
        Log.d(m_className + "." + methodName, "Enter");

        // データベース作成
        // この中で問題の作成
        m_dataMap = new TreeMap<String, SortedMap<Integer, QuestionData>>();

        // CSV読み込み
        String[] rows = _db.split("\r\n");
        // Every row in the table ends with "\r\n", including the last, but String.split drops
        // trailing empty strings, so no empty row reaches this loop. An empty line in the middle
        // of the string would reach it and fail at datas[1].
        for(String s : rows){

            // 各行を分解
            String[] datas = s.split("(?<![A-Za-z]),|,(?! )");

            // 問題作成
            String id = datas[1];
            // datas comes from a regex that splits at a comma unless that comma is both preceded
            // by an ASCII letter and followed by a space. In "Use your seatbelt, please.,Fasten
            // your seatbelt, please." the comma after "seatbelt" stays inside the answer, while
            // the one after "please." splits. A comma after a digit, punctuation or Japanese text
            // always splits, whatever follows it.
            String category = datas[0];
            // Field 2 is the type that the two- and three-argument GetDatas match exactly. The
            // table's rows use コロケーション and 関連語 here.
            String type = datas[2];
            String question = datas[3];
            List<String> answers = new ArrayList<String>();
            for(int i = 4; i < datas.length; i++){
                if(datas[i] != null) {answers.add(datas[i]);}
            }
            // The id goes in as the text from the row, while getId() is used below as the Integer
            // key of the inner map and in log text.
            QuestionData data = new QuestionData(id, category, type, question, answers);

            // インデックス作成
            if(!m_dataMap.containsKey(data.getCategory())){
                // The first row of a category creates its inner TreeMap, and later rows reuse it.
                // A second row with the same category and id would replace the earlier entry when
                // it is put.
                m_dataMap.put(data.getCategory(), new TreeMap<Integer, QuestionData>());
            }

            // 追加
            m_dataMap.get(data.getCategory()).put(data.getId(), data);
            // Logged under the bare method name rather than the class-prefixed tag used at entry
            // and exit.
            Log.d(methodName, "データ追加:" + data.getCategory() + " " + data.getId().toString());
        }

        Log.d(m_className + "." + methodName, "Leave");
    }


    /**
     * 問題データ取得コンテンツ
     * @param category : カテゴリ名
     * @return　問題データ
     */
    @Override
    public List<QuestionData> GetDatas(String category){

        final String methodName = "GetDatas";
        Log.d(m_className + "." + methodName, "Enter:" + category);

        // A fresh list is built on every call, so callers may reorder or trim it without touching
        // m_dataMap. The QuestionData objects inside are the same instances the map holds.
        List<QuestionData> ret = new ArrayList<QuestionData>();
        // An unknown category gives an empty list instead of an exception. A null category
        // throws NullPointerException from TreeMap, so pass a real name.
        if(m_dataMap.containsKey(category)){
            // Values of the inner TreeMap iterate in ascending id order, so "lunch" yields ids 1
            // through 14 in that order. The inner map was chosen by this category, so every entry
            // was filed under it by Initialize.
            for(QuestionData data : m_dataMap.get(category).values()){
                if(data.getCategory().equals(category)){ ret.add(data);}
            }
        }

        Log.d(m_className + "." + methodName, "Leave:" + ret.toString());
        return ret;
    }

    /**
     *
     * @param category : カテゴリ名
     * @param type : タイプ名
     * @return　問題データ
     */
    @Override
    public List<QuestionData> GetDatas(String category, String type){

        final String methodName = "GetDatas";
        Log.d(m_className + "." + methodName, "Enter:" + category + "," + type);

        List<QuestionData> ret = new ArrayList<QuestionData>();
        if(m_dataMap.containsKey(category)){
            // This is the same walk as the one-argument form plus an exact type match, so ids stay
            // ascending. For example, ("car", "関連語") returns ids 12 to 25, and ("car", "コロケーション")
            // returns ids 1 to 11.
            for(QuestionData data : m_dataMap.get(category).values()){
                // Comparison is exact and case-sensitive. Passing _all_type here matches
                // nothing, because no row uses it as a type. Only the three-argument overload
                // treats it as "all".
                if(data.getCategory().equals(category) && data.getType().equals(type)){ ret.add(data);}
            }
        }

        Log.d(m_className + "." + methodName, "Leave:" + ret.toString());
        return ret;
    }

    /**
     * ランダム化
     * @param dataList:問題データ
     * @return : ランダム化された問題データ
     */
    private List<QuestionData> getRundamDatas(List<QuestionData> dataList){

        final String methodName = "getRundamDatas";
        Log.d(m_className + "." + methodName, "Enter:" + dataList.toString());

        // Copies before shuffling so that the list passed in keeps its order. Collections.shuffle
        // without a Random argument uses an internal source the caller cannot seed, so repeated
        // calls give different orders that can't be reproduced. An empty or one-element list comes
        // back unchanged.
        List<QuestionData> retList = new ArrayList<QuestionData>();
        for(QuestionData data : dataList){ retList.add(data);}
        Collections.shuffle(retList);

        // Logs each id in shuffled order, one line per question, so the drawn order can be checked
        // in the log.
        for(QuestionData data : retList){
            Log.d(m_className, "ランダムリスト=" + data.getId().toString());
        }

        Log.d(m_className + "." + methodName, "Leave:" + retList.toString());
        return retList;
    }

    /**
     *
     * @param category : カテゴリ名
     * @param isRund : ランダム化指示
     * @return : 問題データ
     */
    @Override
    public List<QuestionData> GetDatas(String category, boolean isRund){

        final String methodName = "GetDatas";
        Log.d(m_className + "." + methodName, "Enter:" + category);

        List<QuestionData> ret;

        // When isRund is true, the one-argument result is shuffled; when it is false, it is
        // returned in ascending id order. An unknown category yields an empty list either way, and
        // shuffling that is harmless.
        if(isRund){
            ret = getRundamDatas(GetDatas(category));
        } else {
            ret = GetDatas(category);
        }

        Log.d(m_className + "." + methodName, "Leave:" + ret.toString());
        return ret;
    }

    /**
     * The type is tested with type.equals(_all_type), so a null type throws NullPointerException
     * here, before any lookup. Any other string goes to the exact-match two-argument overload, and
     * a type that no row carries yields an empty list.
     */
    @Override
    public List<QuestionData> GetDatas(String category, String type, boolean isRund){

        final String methodName = "GetDatas";
        Log.d(m_className + "." + methodName, "Enter:" + category + "," + type);

        List<QuestionData> ret;

        if(isRund){
            // For example, ("time", _all_type, true) shuffles all 20 rows of the time category.
            // ("time", "関連語", true) shuffles only ids 12 to 20, and ("time", "コロケーション", true)
            // shuffles ids 1 to 11.
            if(type.equals(_all_type)){
                ret = getRundamDatas(GetDatas(category));
            } else {
                ret = getRundamDatas(GetDatas(category, type));
            }

        } else {
            // Same choice as the branch above but without shuffling, so the result keeps the
            // ascending id order from the inner TreeMap.
            if(type.equals(_all_type)){
                ret = GetDatas(category);
            } else {
                ret = GetDatas(category, type);
            }
        }

        Log.d(m_className + "." + methodName, "Leave:" + ret.toString());
        return ret;
    }
    /**
     * カテゴリ名取得コンテンツ
     * @return カテゴリリスト
     */
    @Override
    public List<String> GetCategorys(){

        final String methodName = "GetCategorys";
        Log.d(m_className + "." + methodName, "Enter");

        // Keys come from a TreeMap, so names are in String order. With this table that is twelve
        // entries: book, car, computer, house/home, internet, lunch, music, phone, time, train,
        // trip, weather. The list is built fresh, so editing it leaves m_dataMap unchanged.
        List<String> ret = new ArrayList<String>();
        for(String key : m_dataMap.keySet()){
            ret.add(key);
        }

        Log.d(m_className + "." + methodName, "Leave:" + ret.toString());
        return ret;
    }

}
