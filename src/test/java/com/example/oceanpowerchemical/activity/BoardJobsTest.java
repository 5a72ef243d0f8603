package com.example.oceanpowerchemical.activity;

import com.example.oceanpowerchemical.OnServer;
import com.example.oceanpowerchemical.fragment.TopicNewFragment;
import com.example.oceanpowerchemical.json.ConsultingList_Index_DataBean;
import com.example.oceanpowerchemical.json.GetMyFollowPostData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** Jobs 21, 28 and 29: a board's page, following a board, the followed-posts feed. */
@RunWith(RobolectricTestRunner.class)
public class BoardJobsTest {

    @Before
    public void server() {
        OnServer.start();
    }

    private static TopicNewPlateActivity_ board(int fid) {
        return Robolectric.buildActivity(TopicNewPlateActivity_.class,
                TopicNewPlateActivity_.intent(RuntimeEnvironment.getApplication()).tid(fid).get()).setup().visible().get();
    }

    @Test
    public void aBoardPageListsItsThreads() {
        TopicNewPlateActivity_ page = board(11);
        OnServer.waitFor("the board's info", () -> "化工工艺".contentEquals(page.tv_topic_title.getText()));
        TopicNewFragment latest = (TopicNewFragment) page.mFragment.get(0);
        OnServer.waitFor("the board's threads", () -> !latest.mData.isEmpty());
        for (ConsultingList_Index_DataBean row : latest.mData) {
            assertEquals(row.getTitle(), 11, row.getFid());
        }
    }

    @Test
    public void followingABoardPutsItsThreadsInTheFollowedFeed() throws Exception {
        NewUser.register();
        TopicNewPlateActivity_ page = board(21);
        OnServer.waitFor("the board's info", () -> "设备管理".contentEquals(page.tv_topic_title.getText()));
        page.tv_focus.performClick();
        assertEquals("关注成功", OnServer.toast("the follow answer"));
        assertEquals("已收藏", page.tv_focus.getText().toString());

        MyFollowPostActivity feed = Robolectric.buildActivity(MyFollowPostActivity.class).setup().visible().get();
        OnServer.waitFor("the followed posts", () -> !feed.myPostAdapter.getData().isEmpty());
        List<GetMyFollowPostData.DataBean> rows = feed.myPostAdapter.getData();
        for (GetMyFollowPostData.DataBean row : rows) {
            assertEquals(row.getTitle(), "设备管理", row.getForum_name());
        }
    }

    @Test
    public void followingABoardLoggedOutShowsTheServersMessage() {
        TopicNewPlateActivity_ page = board(21);
        OnServer.waitFor("the board's info", () -> "设备管理".contentEquals(page.tv_topic_title.getText()));
        page.tv_focus.performClick();
        assertEquals("请先登录", OnServer.toast("the follow answer"));
        assertEquals("收藏", page.tv_focus.getText().toString());
    }
}
