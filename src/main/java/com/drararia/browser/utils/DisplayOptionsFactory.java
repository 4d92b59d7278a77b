/*
 * Builds a JJJJJ_2 object through its nested builder. Two caller-supplied resource ids are applied
 * only when non-zero, then a fixed chain of settings follows: the welcome_bg mipmap, several true
 * flags, NONE and ARGB_8888.
 */
package com.drararia.browser.utils;

import android.graphics.Bitmap;

import com.SBSB.XBXBXBXBXBBXBXBXBXBB.SBSB.JJJJJ_2;
import com.drararia.browser.R;

public class DisplayOptionsFactory {

    // 构建图片显示选项，传入的资源 id 为 0 时不单独设置
    public static JJJJJ_2 buildOptions(int loadingRes, int faildRes) {
        JJJJJ_2.XBXBXBXBXBBXBXBXBXBB_2 imageOptionsBuilder = new JJJJJ_2.XBXBXBXBXBBXBXBXBXBB_2();
        // A zero id means "not given", so the matching builder call is skipped entirely rather
        // than receiving 0.
        if (loadingRes != 0) {
            imageOptionsBuilder.YYYYYYYJJJJJJJJJJJJJJJJ(loadingRes);
        }
        if (faildRes != 0) {
            imageOptionsBuilder.SBSB(faildRes);
        }
        return imageOptionsBuilder
                .SBSB(true)
                .SBSB(R.mipmap.welcome_bg)
                .YYYYYYYJJJJJJJJJJJJJJJJ(R.mipmap.welcome_bg).YYYYYYYJJJJJJJJJJJJJJJJ(true)
                .YYYYYYYJJJJJJJJJJJJJJJJ(true)
                .XBXBXBXBXBBXBXBXBXBB(com.SBSB.XBXBXBXBXBBXBXBXBXBB.SBSB.XBXBXBXBXBBXBXBXBXBB.YYYYYYYJJJJJJJJJJJJJJJJ.NONE)
                .SBSBSBSBBB(true).XBXBXBXBXBBXBXBXBXBB(Bitmap.Config.ARGB_8888)
                .YYYYYYYJJJJJJJJJJJJJJJJ();
    }

}
