package android.support.v4.media.session;

import java.util.HashMap;

/** The project's own outlined helper (R8 put it here): four puts into a tag-to-id map. */
public final class j_2 {
    public static void b(int id1, HashMap<String, Integer> map, String tag1, int id2, String tag2,
            int id3, String tag3, int id4, String tag4) {
        map.put(tag1, id1);
        map.put(tag2, id2);
        map.put(tag3, id3);
        map.put(tag4, id4);
    }
}
