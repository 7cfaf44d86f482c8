package com.iflytek.ichang.views;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The paged list's footer: which page results ask for more, and what the footer offers. */
@RunWith(RobolectricTestRunner.class)
public class ListControllerTest {
    private int pagesAsked;
    private final List<String> rows = new ArrayList<String>();
    private ListView list;
    private ListController controller;

    private void attach(LoadStateDrawer drawer) {
        list = new ListView(RuntimeEnvironment.getApplication());
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_list_item_1, rows);
        ListHelper helper = drawer != null ? new ListHelper(drawer) : new ListHelper(new ActionListener() {
            @Override
            public void onAction() {
                pagesAsked++;
            }
        });
        controller = helper.attach(list, adapter);
        list.setAdapter(adapter);
    }

    @Test
    public void scrollingToTheEndAsksOnceForTheNextPageWhileMoreRemain() {
        attach(null);
        rows.add("a");
        rows.add("b");
        controller.update(true, 1, 2, null);
        assertEquals(LoadState.hint, controller.getState());
        assertEquals("点击加载更多", controller.getHintView().getText().toString());

        controller.onScroll(list, 0, 3, 3);
        controller.onScroll(list, 0, 3, 3);
        assertEquals(1, pagesAsked);

        // The last page: no more asks, the footer says nothing more.
        controller.update(false, 2, 2, null);
        assertEquals(LoadState.complete, controller.getState());
        controller.onScroll(list, 0, 3, 3);
        controller.footer.performClick();
        assertEquals(1, pagesAsked);
    }

    @Test
    public void aFailedPageOffersARetryOnTheFooter() {
        attach(null);
        controller.setState(LoadState.error);
        assertEquals("加载失败，点击重试", controller.getHintView().getText().toString());
        controller.footer.performClick();
        assertEquals(1, pagesAsked);

        controller.setState(LoadState.load);
        controller.footer.performClick();
        assertEquals(1, pagesAsked);
    }

    @Test
    public void anEmptyResultShowsTheDrawersNoDataText() {
        attach(new LoadStateDrawer() {
            @Override
            public int getNoContentImageResId() {
                return 0;
            }

            @Override
            public String getNoContentMessage() {
                return "还没有作品";
            }
        });
        controller.update(true, 1, 0, null);
        assertEquals(LoadState.empty, controller.getState());
        assertEquals("还没有作品", controller.getHintView().getText().toString());
        assertEquals(View.VISIBLE, controller.footer.getVisibility());
    }
}
