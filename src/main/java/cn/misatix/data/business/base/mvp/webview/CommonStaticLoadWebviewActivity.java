package cn.misatix.data.business.base.mvp.webview;

/**
 * The help centre's page: the same web view screen, under its own name.
 */
public class CommonStaticLoadWebviewActivity extends CommonWebviewActivity {
}
