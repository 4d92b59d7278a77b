// Stand-in for the image loader the first commit calls under obfuscated com.SBSB names (not
// served on Maven Central): only the names PushApplication and DisplayOptionsFactory use.
package com.SBSB.XBXBXBXBXBBXBXBXBXBB.SBSB;

/**
 * The loader: one per process. Its init keeps the configuration it is given.
 */
public class YYYYYYYJJJJJJJJJJJJJJJJ_2 {

    private static YYYYYYYJJJJJJJJJJJJJJJJ_2 instance;

    private SBSBSBSBBB_2 configuration;

    private YYYYYYYJJJJJJJJJJJJJJJJ_2() {
    }

    public static synchronized YYYYYYYJJJJJJJJJJJJJJJJ_2 XBXBXBXBXBBXBXBXBXBB() {
        if (instance == null) {
            instance = new YYYYYYYJJJJJJJJJJJJJJJJ_2();
        }
        return instance;
    }

    /**
     * init: keeps the configuration; a later call replaces it.
     */
    public synchronized void XBXBXBXBXBBXBXBXBXBB(SBSBSBSBBB_2 configuration) {
        this.configuration = configuration;
    }
}
