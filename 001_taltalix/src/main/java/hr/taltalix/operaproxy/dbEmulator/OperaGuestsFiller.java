/*
 * Builds a one-item guest list holding a fixed sample entry made with the eight-argument
 * PostListItem constructor, so its credit limit 12D is stored as "12.0" and FirstName keeps its ""
 * default.
 */
package hr.taltalix.operaproxy.dbEmulator;

import hr.taltalix.operaproxy.domain.PostListItem;

import java.util.ArrayList;
import java.util.List;

public class OperaGuestsFiller {
    public static List<PostListItem> fillOperaGuestsList() {
        List<PostListItem> listItems = new ArrayList<>();
        PostListItem item = new PostListItem(
                "100",
                1234,
                "Perić",
                "no",
                12D,
                13,
                "10",
                "123"
        );

        listItems.add(item);
        return listItems;
    }
}
