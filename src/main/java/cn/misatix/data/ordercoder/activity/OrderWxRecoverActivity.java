package cn.misatix.data.ordercoder.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * WeChat chat-record recovery as a paid order. Its page is written with the order pages (issue O);
 * the My tab and the VIP page name it, but their rows to it are always hidden.
 */
public class OrderWxRecoverActivity extends AppCompatActivity {
}
