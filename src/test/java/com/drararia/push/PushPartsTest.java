/*
 * Checks three pieces of the push code on their own, under Robolectric so Android classes work
 * without a device. PushHandler.parseMessage turns a raw push body into a PushMessage or null.
 * Downloader.download fetches a file from a local TestServer into a temporary folder.
 * StorageHelper creates its directories and stores and reads preferences. The tests share no state
 * apart from the TemporaryFolder rule.
 */
package com.drararia.push;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.drararia.TestServer;
import com.drararia.analytics.download.Downloader;
import com.drararia.push.notification.PushHandler;
import com.drararia.push.storage.StorageHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The push part's pieces on their own: parsing a push body, downloading an icon, and the storage
 * helper's directories and preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class PushPartsTest {
    /**
     * JUnit gives each test a fresh, empty directory and deletes it afterwards. The downloader
     * test relies on this when it counts the entries.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Builds the outer push object with the given display_type and a body whose custom field holds
     * the given text as a plain string, not a nested object. parseMessage has to parse that inner
     * string itself.
     */
    private static String body(String displayType, String custom) {
        return new JSONObject().fluentPut("display_type", displayType)
                .fluentPut("body", new JSONObject().fluentPut("custom", custom)).toJSONString();
    }

    @Test
    public void parseMessageGivesNullUnlessCustomJson() {
        // Three routes to null: a display_type other than custom, a custom string that is not
        // JSON, and an outer body that is not JSON at all.
        assertNull(PushHandler.parseMessage(body("notification", "{}")));
        assertNull(PushHandler.parseMessage(body("custom", "not json")));
        assertNull(PushHandler.parseMessage("not json"));
    }

    @Test
    public void parseMessageReadsCustomFields() {
        // The body spells the key ticke, yet the test expects it in ticker. pushId is sent as a
        // JSON number and read into an int.
        PushHandler.PushMessage msg = PushHandler.parseMessage(body("custom", "{\"title\":\"T\",\"text\":\"X\","
                + "\"ticke\":\"K\",\"icon\":\"i\",\"bigIcon\":\"b\",\"pushId\":7,\"webUrl\":\"w\","
                + "\"appId\":[\"a1\",\"a2\"]}"));
        // Joining with spaces checks seven values in one assertion. A null field would join as the
        // text "null" and fail the match.
        assertEquals("T X K i b 7 w", String.join(" ", msg.title, msg.text, msg.ticker, msg.iconUrl, msg.bigIconUrl,
                String.valueOf(msg.pushId), msg.webUrl));
        assertArrayEquals(new String[] {"a1", "a2"}, msg.appIds);

        // Edge case: an empty appId array gives null appIds rather than an empty array. Absent
        // fields default to an empty title and to pushId 0.
        PushHandler.PushMessage empty = PushHandler.parseMessage(body("custom", "{\"appId\":[]}"));
        assertNull(empty.appIds);
        assertEquals("", empty.title);
        assertEquals(0, empty.pushId);
    }

    @Test
    public void downloaderWritesFileOnlyFor200AndGivesMinusOneWhenUnreachable() throws Exception {
        String path = dir.getRoot().getPath();
        try (TestServer server = new TestServer()) {
            server.files.put("/a.png", new byte[] {1, 2, 3});
            Downloader.DownloadResult ok = Downloader.download(server.url("/a.png"), path, null);
            assertEquals(200, ok.statusCode);
            assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(ok.filePath).toPath()));

            // A path the server holds no file for gives 404 and no filePath.
            Downloader.DownloadResult missing = Downloader.download(server.url("/b.png"), path, null);
            assertEquals(404, missing.statusCode);
            assertNull(missing.filePath);
            // Only a.png is in the folder, so the 404 left no empty or partial file behind.
            assertEquals(1, dir.getRoot().list().length);
        }
        String unreachable;
        // Port 0 lets the system pick a free port. Closing the socket at once leaves that port
        // with nothing listening, so the later request is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            unreachable = "http://localhost:" + closed.getLocalPort() + "/a.png";
        }
        Downloader.DownloadResult failed = Downloader.download(unreachable, path, null);
        // A failed connection is reported as statusCode -1 rather than as an exception, with no
        // filePath.
        assertEquals(-1, failed.statusCode);
        assertNull(failed.filePath);
    }

    @Test
    public void storageMakesDirectoriesAndKeepsPreferences() {
        Context context = RuntimeEnvironment.getApplication();
        // Nothing creates these directories beforehand, so the getters must return directories
        // that exist.
        assertTrue(StorageHelper.getIconDir(context).isDirectory());
        assertTrue(StorageHelper.getDownloadDir(context).isDirectory());
        assertTrue(StorageHelper.setPreference(context, "k", "v"));
        assertEquals("v", StorageHelper.getPreference(context, "k"));
        // A key that was never set reads back as the empty string, not null.
        assertEquals("", StorageHelper.getPreference(context, "missing"));
    }
}
