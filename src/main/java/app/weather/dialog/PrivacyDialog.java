/*
 * Shows a centered dialog with agree and cancel buttons and a message holding two tappable titles,
 * each of which opens its document in WebViewActivity. Callers chain create, the cancel setters
 * and setButtonCallback, then show it, and initView wires the spans and buttons. A button click
 * first dismisses the dialog, then reports onAgree or onCancel to the callback if one was set.
 */
package app.weather.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.base.fragment.BaseDialog;
import app.base.util.ActivityUtils;

import com.bookshelf.popular.drive.R;
import com.yiye.weather.webview.ui.WebViewActivity;

public class PrivacyDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Optional; when null, button clicks still dismiss the dialog but report nothing.
     */
    public ButtonCallback buttonCallback;


    public PrivacyDialog(@NonNull Activity context) {
        super(context, R.style.CenterDialogAnimationStyle);
        setContentView(R.layout.dialog_privacy_service);
        ActivityUtils.setupDialog(this);
    }

    public static PrivacyDialog create(Activity context) {
        return new PrivacyDialog(context);
    }

    @Override
    public void initView() {
        TextView title = findViewById(R.id.dialog_provacy_text);
        SpannableString spannableString = new SpannableString("你可阅读《服务协议》《隐私政策》了解详细信息。如你同意请点击”同意“开始接受我们的服务。");
//将需要改变颜色的那段文字的颜色改变
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#28A9FF"));//蓝色
        // Offsets count characters of the message: the four characters before the first title take
        // 0 to 3, the first bracketed title spans 4 to 9 and the second 10 to 15. So 4 to 16
        // colors both titles, and the clickable spans below split at 10. Any edit to the message
        // text means recomputing all these offsets.
        spannableString.setSpan(colorSpan1, 4, 16, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        //将需要加点击事件的地方设置点击事件
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebViewActivity.loadUrl(getContext(), "https://legal.example/terms.html", "《服务协议》");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Drops the default link underline, so only the color span marks the link.
                ds.setUnderlineText(false);
            }
        }, 4, 10, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebViewActivity.loadUrl(getContext(), "https://legal.example/privacy.html", "《隐私政策》");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 10, 16, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
//设置文本可以点击
        title.setMovementMethod(LinkMovementMethod.getInstance());
        title.setText(spannableString);
        //设置点击事件
        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);

    }

    public PrivacyDialog cancelable(boolean cancel) {
        setCancelable(cancel);
        return this;
    }

    public PrivacyDialog canceledOnTouchOutside(boolean canceledOnTouchOutside) {
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    /**
     * Both methods must be implemented; onClick calls the matching one after dismissing.
     */
    public abstract static class ButtonCallback {


        public abstract void onCancel();

        public abstract void onAgree();

    }

    public PrivacyDialog setButtonCallback(ButtonCallback buttonCallback) {
        this.buttonCallback = buttonCallback;
        return this;

    }

    @Override
    public void onClick(View view) {
        // Clicks from views other than the two buttons fall through and do nothing.
        int id = view.getId();
        if (id == R.id.btn_cancel) {
            dismiss();
            if (buttonCallback != null) {
                buttonCallback.onCancel();
            }
        } else if (id == R.id.btn_submit) {
            dismiss();
            if (buttonCallback != null) {
                buttonCallback.onAgree();
            }
        }
    }
}
