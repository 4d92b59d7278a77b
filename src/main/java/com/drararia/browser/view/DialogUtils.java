/*
 * Builds two non-cancelable dialogs in the loading_dialog style from inflated layouts: a loading
 * dialog with a spinning image and a tip message, and a prompt dialog with a message, an optional
 * cancel button and an OK button. Both methods return the Dialog without showing it, so callers
 * must call show() and later dismiss(). The prompt dialog sends both buttons to one listener,
 * which has to tell them apart by view id.
 */
package com.drararia.browser.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drararia.browser.R;

public class DialogUtils {

    public static Dialog createLoadingDialog(Context context, String msg) {

        // 加载布局
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.loading_dialog, null);
        // The content view is dialog_view, not the inflated root v, so the image and the tip text
        // only appear if they sit inside dialog_view.
        LinearLayout layout = v.findViewById(R.id.dialog_view);
        ImageView loadingImage = v.findViewById(R.id.img);
        TextView tipTextView = v.findViewById(R.id.tipTextView);
        // 加载动画
        Animation loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
        // 使用ImageView显示动画
        loadingImage.startAnimation(loadingAnimation);
        tipTextView.setText(msg);// 设置加载信息
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
        loadingDialog.setCancelable(false);// 不可以用“返回键”取消
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
        return loadingDialog;

    }


    public static Dialog createCustomDialog(Context context, String msg, String msg1, String msg2, View.OnClickListener listener){
        // 加载布局
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.custom_dialog, null);

        TextView tipTextView = v.findViewById(R.id.tipTextView);
        tipTextView.setText(msg);// 设置加载信息
        Dialog customDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
        TextView bt_cancel = v.findViewById(R.id.bt_cancel);
        // A null or empty msg1 hides the cancel button instead of showing a blank one; the
        // listener is still set, but a GONE view receives no clicks.
        if (!TextUtils.isEmpty(msg1)){
            bt_cancel.setText(msg1);
        }else {
            bt_cancel.setVisibility(View.GONE);
        }
        bt_cancel.setOnClickListener(listener);
        TextView bt_ok = v.findViewById(R.id.bt_ok);
        // The OK label is parsed as HTML, so msg2 may carry markup such as bold text.
        bt_ok.setText(Html.fromHtml(msg2));
        bt_ok.setOnClickListener(listener);
        customDialog.setCancelable(false);// 不可以用“返回键”取消
        customDialog.setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
        return customDialog;
    }
}
