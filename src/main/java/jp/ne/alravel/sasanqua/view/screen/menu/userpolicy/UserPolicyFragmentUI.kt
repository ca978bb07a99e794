/*
 * Builds a scrollable screen that shows the user policy read from an app asset, plus a header and
 * an agree button whose visibility follows the view model's forAgree stream. createView stacks the
 * header, the policy text and spacers inside a scroll view, then places the footer below that
 * scroll view. The policy text gets clickable spans for the listed links and bold spans for the
 * article headings. attachContext must be called before createView, because both the header and
 * the policy text need the stored context. bindToolbar uses the same forAgree stream to choose
 * between hiding the navigation icon and showing a close icon.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.userpolicy

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import android.view.ViewManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaOverflow
import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode
import io.reactivex.disposables.SerialDisposable
import java.io.BufferedReader
import java.io.InputStreamReader
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.constant.ExternalUrl
import jp.ne.alravel.sasanqua.service.UrlOpener
import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.view.components.createClickableSpan
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.extensions.layoutFooterButtonBar
import jp.ne.alravel.sasanqua.view.screen.menu.SpacedLayout
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.rx.renew
import simplex.laguna.core.rx.rxString
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.extensions.setPaddingLeft
import simplex.laguna.ui.extensions.setPaddingRight
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineStyleRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.ObservableScrollView
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dimen as dimenRes
import org.jetbrains.anko.dip as dp
import org.jetbrains.anko.dip as dpBy
import jp.ne.alravel.sasanqua.view.components.Link as LinkItem

/**
 * UI for the user policy screen. It also acts as the toolbar listener, so the toolbar setup
 * depends on the same view model.
 */
class UserPolicyFragmentUI(vm: UserPolicyViewModel, presenter: UserPolicyPresenter)
  : SpacedLayout(vm, presenter), NavigationToolbarListener {
  /**
   * Nullable until attachContext runs. While it is null, the header is skipped and the policy text
   * is empty.
   */
  private var context: Context? = null
  private val viewModel: UserPolicyViewModel
  private val presenter: UserPolicyPresenter

  init {
    viewModel = vm
    this.presenter = presenter
  }

  // Holds the toolbar subscriptions of the latest bindToolbar call
  private val navigationDisposable = SerialDisposable()

  /**
   * Builds the view tree from the inside out. Each child is added to its parent only after it is
   * fully built, and the finished root is then added to the Anko context.
   */
  override fun createView(ui: UiContext<Any>): View {
    val rootStyle = ViewStyle.fragmentContainer()
    val root = StyledFrameLayout(ViewBuilder.getContext(ui))
    root.yogaNode.setActive(true)
    root.applyStyle(rootStyle)
    root.mergeStyle {
      backgroundColorAttr(R.attr.lg_color_background)
    }

    val content = LgView(ViewBuilder.getContext(root))
    content.yogaNode.setActive(true)
    content.applyStyle(null)
    content.setFlexGrow()

    val scrollView = ObservableScrollView(ViewBuilder.getContext(content))
    scrollView.yogaNode.setActive(true)
    scrollView.applyStyle(null)
    scrollView.yogaNode.setActive(true)
    scrollView.setFlexGrow()
    // A zero height combined with flex grow makes the scroll view take the space left over in
    // content, instead of growing to the height of its children. This keeps the footer that is
    // added later visible below it.
    scrollView.yogaNode.setHeight(0f)
    scrollView.yogaNode.setOverflow(YogaOverflow.SCROLL)
    scrollView.id = R.id.user_policy_scroll_view
    scrollView.setFlexGrow()
    scrollView.mergeStyle {
      backgroundColorAttr(R.attr.lg_color_background)
    }

    val body = LgView(ViewBuilder.getContext(scrollView))
    body.yogaNode.setActive(true)
    body.applyStyle(null)

    // ヘッダ
    layoutAgreeHeader(body)
    // addColumn is given spacer sizes in dp, here 12dp between the header and the policy body.
    addColumn(body, body.context.dp(12))

    // ユーザーポリシー本体
    layoutUserPolicy(body)
    addColumn(body, body.context.dpBy(36f))

    ViewBuilder.addView(scrollView, body)
    ViewBuilder.addView(content, scrollView)

    // フッタ
    layoutAgreeFooter(content)

    // The footer is added to content after the scroll view, so it sits at the bottom of the
    // column.
    ViewBuilder.addView(root, content)
    ViewBuilder.addView(ui, root)
    return root
  }

  /**
   * Builds the title label and a 16dp spacer on a secondary background. The whole header's
   * visibility follows forAgree.
   */
  private fun layoutAgreeHeader(parent: ViewManager) {
    // Without an attached context, no header view is added at all.
    val ctx = context ?: return

    val header = ColumnView(ViewBuilder.getContext(parent))
    header.yogaNode.setActive(true)
    header.applyStyle(null)
    header.mergeStyle {
      backgroundColorAttr(R.attr.lg_color_background_secondary)
      paddingTop(header.context.dp(16))
      paddingHorizontal(header.context.dpBy(16f))
    }

    val sizeRule = combineStyleRules(LabelStyle.size8(), null)
    val labelRule = combineStyleRules(LabelStyle.paragraph(), LabelStyle.size5(), LabelStyle.defaultText(), sizeRule)
    val label = AppCompatTextView(ViewBuilder.getContext(header))
    label.yogaNode.setActive(true)
    label.applyStyle(labelRule)
    label.setHorizontalScrollBarEnabled(false)
    label.setVerticalScrollBarEnabled(false)
    label.setPaddingLeft()
    label.setPaddingRight()
    // The title string is wrapped in a stream so that it can go through textWithLayout. The
    // subscription is kept in the shared disposables.
    val titleDisposable = rxString(ctx.getString(R.string.policy_user_header_title))
        .subscribe(label.textWithLayout())
    titleDisposable.addTo(disposables)
    ViewBuilder.addView(header, label)

    addColumn(header, header.context.dp(16))

    // The header subscribes to the same forAgree stream as the footer, so the two change
    // visibility together.
    val visibilityDisposable = viewModel.forAgree
        .subscribe(header.yogaVisibility())
    visibilityDisposable.addTo(disposables)
    ViewBuilder.addView(parent, header)
  }

  /**
   * Builds a centered bold title and the policy body text inside a container with a 16dp
   * horizontal margin.
   */
  private fun layoutUserPolicy(parent: ViewManager) {
    val container = LgView(ViewBuilder.getContext(parent))
    container.yogaNode.setActive(true)
    container.applyStyle(null)
    container.mergeStyle {
      marginHorizontal(container.context.dpBy(16f))
    }

    // Returns an empty string if no context is attached, which leaves the body text empty.
    val text = readPolicyText()

    val titleRule = combineStyleRules(LabelStyle.paragraph(), LabelStyle.size5(), LabelStyle.defaultText(), null)
    val title = AppCompatTextView(ViewBuilder.getContext(container))
    title.yogaNode.setActive(true)
    title.applyStyle(titleRule)
    title.setHorizontalScrollBarEnabled(false)
    title.setVerticalScrollBarEnabled(false)
    title.setText(R.string.policy_user_content_title)
    title.mergeStyle {
      fontSize(title.context.dimenRes(R.dimen.lg_font_size_8))
      marginTop(title.context.dp(8))
      marginBottom(title.context.dp(14))
      typeFace(Typeface.DEFAULT_BOLD)
    }
    title.setFlexGrow()
    title.gravity = Gravity.CENTER_HORIZONTAL
    ViewBuilder.addView(container, title)

    // With no fragment, urlOpener stays null, and the link spans will then do nothing when tapped.
    val urlOpener = viewModel.fragment?.get().let { fragment: Fragment? ->
      if (fragment != null) {
        createUrlOpener(fragment)
      } else {
        null
      }
    }

    // Each LinkItem is matched by its display text. The Google entries use the URL string itself
    // as the display text, so the link only applies if the policy text contains that exact URL.
    container.expandTextView(
      urlOpener,
      text,
      listOf(
        LinkItem(
          "こちら",
          ExternalUrl.URL_USER_POLICY),
        LinkItem(ExternalUrl.GOOGLE_ANALYTICS.url(container.context),
          ExternalUrl.GOOGLE_ANALYTICS,),
        LinkItem(ExternalUrl.GOOGLE_ANALYTICS_FOR_FIREBASE.url(container.context),
          ExternalUrl.GOOGLE_ANALYTICS_FOR_FIREBASE),
        LinkItem(ExternalUrl.GOOGLE_POLICY.url(container.context),
          ExternalUrl.GOOGLE_POLICY,),
        LinkItem(ExternalUrl.GOOGLE_PRIVATE_POLICY.url(container.context),
          ExternalUrl.GOOGLE_PRIVATE_POLICY,),
        LinkItem(ExternalUrl.GOOGLE_ANALYTICS_ADD_ON.url(container.context),
          ExternalUrl.GOOGLE_ANALYTICS_ADD_ON,)
      ),
      configureSpannable = { spannable ->
        val boldTexts = listOf(
          "第1条（目的）",
          "第2条（本規約に対する同意）",
          "第3条（サービスの内容）",
          "第4条（届出事項の変更）",
          "ユーザーによる本アプリの利用により、当社が取得する個人情報等のうち、本アプリ内での利用履歴等について、当社は、第三者が運営するアクセス解析ツールから提供を受け、当社で保有するユーザーの個人データと紐づけて利用する場合があります。",
          "第5条（利用の制限）",
          "第6条（終了）",
          "第7条（契約期間）",
          "第8条（秘密の保持）",
          "第9条（個人情報の取扱い）",
          "第10条（知的財産権等）",
          "第11条（端末機器等の準備）",
          "第12条（本アプリの停止、仕様の変更等）",
          "第13条（禁止事項）",
          "第14条（免責事項）",
          "第15条（本規約上の地位の譲渡等）",
          "第16条（通知）",
          "第17条（分離可能性）",
          "第18条（準拠法および裁判管轄）"
        )
        for (title in boldTexts) {
          // Only the first occurrence of each heading is bolded. For example, if "第1条（目的）" starts
          // at index 0, the span covers 0 to 7, its length.
          val start = spannable.indexOf(title)
          // A heading that is missing from the text is skipped, so changing the asset cannot cause
          // an out-of-range span.
          if (start < 0) continue
          spannable.setSpan(
            StyleSpan(Typeface.BOLD),
            start,
            start + title.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
          )
        }
      }
    )
    ViewBuilder.addView(parent, container)
  }

  /**
   * Adds the agree button bar. Its visibility is bound to forAgree just like the header's.
   */
  private fun layoutAgreeFooter(parent: ViewManager) {
    val footer = LgView(ViewBuilder.getContext(parent))
    footer.yogaNode.setActive(true)
    footer.applyStyle(null)
    footer.layoutFooterButtonBar(
      footer.context.getString(R.string.policy_user_footer_button_agree),
      ProjectButtonStyle.primary()
    ) {
      // Clicks go through setExclusiveOnClick before reaching presenter.agree().
      setExclusiveOnClick {
        presenter.agree()
      }
    }

    // The subscription is stored in disposables, so it ends together with the other view bindings.
    val disposable = viewModel.forAgree
        .subscribe(footer.yogaVisibility())
    disposable.addTo(disposables)
    ViewBuilder.addView(parent, footer)
  }

  /**
   * Creates a styled text view and adds it to this ViewManager. Links are applied first, then the
   * caller's spannable changes, then the caller's text view changes.
   */
  private fun ViewManager.expandTextView(
      urlOpener: UrlOpener?,
      text: String,
      links: List<LinkItem>,
      configureSpannable: (SpannableString) -> Unit,
      configureTextView: (TextView.() -> Unit) = {}
  ) {
    val sizeRule = combineStyleRules(LabelStyle.size8(), null)
    val textRule = combineStyleRules(LabelStyle.paragraph(), LabelStyle.size5(), LabelStyle.defaultText(), sizeRule)
    val textView = AppCompatTextView(ViewBuilder.getContext(this))
    textView.yogaNode.setActive(true)
    textView.applyStyle(textRule)
    textView.setHorizontalScrollBarEnabled(false)
    textView.setVerticalScrollBarEnabled(false)
    val spannable = SpannableString(text)
    for (item in links) {
      // The link is placed at the first match only. For example, "こちら" found at index s gets a
      // clickable span from s to s+3.
      val start = text.indexOf(item.text)
      if(start < 0) continue

      val end = start + item.text.length
      spannable.setSpan(
        createClickableSpan(textView.context) {
          urlOpener?.openExternalUrl(item.url)
        },
        start, end,
        Spanned.SPAN_EXCLUSIVE_INCLUSIVE
      )
    }
    // This runs after the link spans are set, so bold spans can overlap link ranges without
    // replacing them.
    configureSpannable(spannable)
    textView.setText(spannable)
    textView.setTextColor(textView.context.getColorFromTheme(R.attr.lg_color_text))
    // Without LinkMovementMethod, taps on the ClickableSpans would not be dispatched.
    textView.setMovementMethod(LinkMovementMethod.getInstance())
    // Runs last, so a caller can override any of the defaults set above. Here it is left empty.
    textView.configureTextView()
    ViewBuilder.addView(this, textView)
  }

  /**
   * Each call gets a fresh container from renew() for this binding's subscription. That container
   * is itself added to the shared disposables.
   */
  override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
    val toolbarDisposables = navigationDisposable.renew()
    // When forAgree is true, the navigation icon is hidden, but only on a
    // DefaultNavigationToolbar. Otherwise the owner fragment sets up a closable toolbar with the
    // close icon.
    viewModel.forAgree
      .subscribe { forAgree ->
        if (forAgree) {
          if (toolbar is DefaultNavigationToolbar) {
            toolbar.hideNavigationIcon()
          }
        } else {
          owner.customizeToolbarForClosableModel(toolbar, SasanquaFontIcons.Icon.SS_NAVIBAR_CLOSE)
        }
      }
      .addTo(toolbarDisposables)
    toolbarDisposables.addTo(disposables)
  }

  /**
   * Must be called before createView. Passing null disables the header and the asset read.
   */
  fun attachContext(context: Context?) {
    this.context = context
  }

  /**
   * Reads the policy asset line by line and joins the lines with "\n", so there is no trailing
   * newline and any original line endings become plain newlines.
   */
  private fun readPolicyText(): String {
    val ctx = context ?: return ""
    val assets = ctx.resources.assets
    // use closes the reader, and with it the asset stream, even when the return happens inside the
    // block. A missing asset makes open throw.
    BufferedReader(InputStreamReader(assets.open("userPolicy/policy.txt"))).use { reader ->
      return reader.lineSequence().joinToString("\n")
    }
  }
}
