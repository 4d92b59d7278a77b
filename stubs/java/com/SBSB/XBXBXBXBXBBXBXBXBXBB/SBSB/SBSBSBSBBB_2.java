// Stand-in for the image loader the first commit calls under obfuscated com.SBSB names (not
// served on Maven Central): only the names PushApplication and DisplayOptionsFactory use.
package com.SBSB.XBXBXBXBXBBXBXBXBXBB.SBSB;

import android.content.Context;

import com.SBSB.XBXBXBXBXBBXBXBXBXBB.SBSB.XBXBXBXBXBBXBXBXBXBB.YYJJJJJJJJJJ;

/**
 * The configuration the loader's init keeps: the values given to its builder.
 */
public class SBSBSBSBBB_2 {

    /**
     * The builder that made it, holding the values.
     */
    final XBXBXBXBXBBXBXBXBXBB_2 values;

    SBSBSBSBBB_2(XBXBXBXBXBBXBXBXBXBB_2 builder) {
        values = builder;
    }

    /**
     * Keeps each value it is given; JJJJJ() builds the configuration.
     */
    public static class XBXBXBXBXBBXBXBXBXBB_2 {

        final Context context;
        int sbsbInt;
        boolean xbxbCalled;
        com.SBSB.XBXBXBXBXBBXBXBXBXBB.XBXBXBXBXBBXBXBXBXBB.XBXBXBXBXBBXBXBXBXBB.SBSB.JJJJJ sbsbJjjjj;
        com.SBSB.XBXBXBXBXBBXBXBXBXBB.XBXBXBXBXBBXBXBXBXBB.XBXBXBXBXBBXBXBXBXBB.XBXBXBXBXBBXBXBXBXBB.JJJJJ xbxbJjjjj;
        int yjyyInt;
        YYJJJJJJJJJJ yyjj;
        boolean sbsbCalled;

        public XBXBXBXBXBBXBXBXBXBB_2(Context context) {
            this.context = context;
        }

        public XBXBXBXBXBBXBXBXBXBB_2 SBSB(int value) {
            sbsbInt = value;
            return this;
        }

        public XBXBXBXBXBBXBXBXBXBB_2 XBXBXBXBXBBXBXBXBXBB() {
            xbxbCalled = true;
            return this;
        }

        public XBXBXBXBXBBXBXBXBXBB_2 SBSB(com.SBSB.XBXBXBXBXBBXBXBXBXBB.XBXBXBXBXBBXBXBXBXBB.XBXBXBXBXBBXBXBXBXBB.SBSB.JJJJJ value) {
            sbsbJjjjj = value;
            return this;
        }

        public XBXBXBXBXBBXBXBXBXBB_2 SBSB(com.SBSB.XBXBXBXBXBBXBXBXBXBB.XBXBXBXBXBBXBXBXBXBB.XBXBXBXBXBBXBXBXBXBB.XBXBXBXBXBBXBXBXBXBB.JJJJJ value) {
            xbxbJjjjj = value;
            return this;
        }

        public XBXBXBXBXBBXBXBXBXBB_2 YJYYJYJJJJJJJJJJJJJJJ(int value) {
            yjyyInt = value;
            return this;
        }

        public XBXBXBXBXBBXBXBXBXBB_2 XBXBXBXBXBBXBXBXBXBB(YYJJJJJJJJJJ value) {
            yyjj = value;
            return this;
        }

        public XBXBXBXBXBBXBXBXBXBB_2 SBSB() {
            sbsbCalled = true;
            return this;
        }

        public SBSBSBSBBB_2 JJJJJ() {
            return new SBSBSBSBBB_2(this);
        }
    }
}
