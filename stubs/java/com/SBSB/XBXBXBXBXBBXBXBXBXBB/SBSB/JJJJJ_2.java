// Stand-in for the image loader the first commit calls under obfuscated com.SBSB names (not
// served on Maven Central): only the names PushApplication and DisplayOptionsFactory use.
package com.SBSB.XBXBXBXBXBBXBXBXBXBB.SBSB;

import android.graphics.Bitmap;

import com.SBSB.XBXBXBXBXBBXBXBXBXBB.SBSB.XBXBXBXBXBBXBXBXBXBB.YYYYYYYJJJJJJJJJJJJJJJJ;

/**
 * Display options: the values given to its builder.
 */
public class JJJJJ_2 {

    /**
     * The builder that made it, holding the values.
     */
    final XBXBXBXBXBBXBXBXBXBB_2 values;

    JJJJJ_2(XBXBXBXBXBBXBXBXBXBB_2 builder) {
        values = builder;
    }

    /**
     * Keeps each value it is given, a later call of a setter replacing an earlier one;
     * YYYYYYYJJJJJJJJJJJJJJJJ() builds the options.
     */
    public static class XBXBXBXBXBBXBXBXBXBB_2 {

        int yyyyInt;
        int sbsbInt;
        boolean sbsbBoolean;
        boolean yyyyBoolean;
        YYYYYYYJJJJJJJJJJJJJJJJ yyyy;
        boolean sbsbsbsbbbBoolean;
        Bitmap.Config config;

        public XBXBXBXBXBBXBXBXBXBB_2() {
        }

        public XBXBXBXBXBBXBXBXBXBB_2 YYYYYYYJJJJJJJJJJJJJJJJ(int value) {
            yyyyInt = value;
            return this;
        }

        public XBXBXBXBXBBXBXBXBXBB_2 SBSB(int value) {
            sbsbInt = value;
            return this;
        }

        public XBXBXBXBXBBXBXBXBXBB_2 SBSB(boolean value) {
            sbsbBoolean = value;
            return this;
        }

        public XBXBXBXBXBBXBXBXBXBB_2 YYYYYYYJJJJJJJJJJJJJJJJ(boolean value) {
            yyyyBoolean = value;
            return this;
        }

        public XBXBXBXBXBBXBXBXBXBB_2 XBXBXBXBXBBXBXBXBXBB(YYYYYYYJJJJJJJJJJJJJJJJ value) {
            yyyy = value;
            return this;
        }

        public XBXBXBXBXBBXBXBXBXBB_2 SBSBSBSBBB(boolean value) {
            sbsbsbsbbbBoolean = value;
            return this;
        }

        public XBXBXBXBXBBXBXBXBXBB_2 XBXBXBXBXBBXBXBXBXBB(Bitmap.Config value) {
            config = value;
            return this;
        }

        public JJJJJ_2 YYYYYYYJJJJJJJJJJJJJJJJ() {
            return new JJJJJ_2(this);
        }
    }
}
