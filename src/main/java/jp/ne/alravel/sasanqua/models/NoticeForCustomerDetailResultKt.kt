/*
 * Supplies a fixed NoticeForCustomerDetailResult whose body text is split by <br> tags and whose
 * external page list is empty.
 */
package jp.ne.alravel.sasanqua.models

/**
 * Unlike the app notice sample, the body breaks lines with <br> markup rather than newline
 * characters, so a view must render it as markup to show the steps on separate lines.
 */
fun NoticeForCustomerDetailResult.makeMockInstance(): NoticeForCustomerDetailResult = NoticeForCustomerDetailResult(
    body = "お客様のメールアドレス（err-mail@mail.example）へメールが送信できない状況となっております。<br>弊社へのお届出メールアドレスにご変更等がございましたら、大変お手数ではございますが、次の手順でメールアドレスの変更をお願いします。<br>1、口座情報/手続き＞メールアドレス登録/変更の「メールアドレス登録照会」画面の「変更」ボタンを押してください。<br>2、「メールアドレス登録 -入力-」画面で変更後のメールアドレスをご入力のうえ、「確認する」ボタンを押してください。<br>3、「メールアドレス登録 -確認-」画面で内容に問題なければ「仮登録」ボタンを押してください。<br>      ※本登録に必要な「認証キー」を仮登録いただいたメールアドレスにお送りします。<br>4、「メールアドレス登録 -受付-」画面で「メールアドレス登録照会へ」ボタンを押してください。<br>5、「メールアドレス登録照会」画面の「本登録」ボタンを押してください。<br>6、「メールアドレス認証 -入力-」画面で「認証キー」をご入力のうえ、「本登録」ボタンを押してください。<br><br>ご登録いただいたメールアドレスは「メールアドレス登録照会」画面でご確認いただけます。",
    externalPages = emptyList(),
    title = "メールアドレス変更のお願い"
)
