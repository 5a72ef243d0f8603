/*
 * Exercises the points features against the server that OnServer.start() brings up before each
 * test: daily sign-in, the credits page, a credits exchange, buying VIP, the VIP order list with
 * its paging, the daily tasks and the download reward. Tests that need a clean history call
 * OnServer.newUser(); the others log in to shared accounts. Balances are read back through
 * exchangeScreen(), and the order list through recordTabOfOrders(), which also waits until
 * AndroidAnnotations' background executor has no work left. Toasts are cleared with
 * ShadowToast.reset() before the action whose answer is read.
 */
package com.example.oceanpowerchemical.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.oceanpowerchemical.OnServer;
import com.example.oceanpowerchemical.fragment.ExchangeCaifuFragment;
import com.example.oceanpowerchemical.fragment.RechargeCaifuFragment;
import com.example.oceanpowerchemical.item.DailyTasksItemView;
import com.example.oceanpowerchemical.model.BalanceBillListModel;
import com.example.oceanpowerchemical.model.IntegralRecordModel;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The daily sign-in, a credits exchange, the credits page, buying VIP, the download reward, the daily tasks, against the forum server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PointsJobsTest {

    @Before
    public void server() {
        OnServer.start();
    }

    /**
     * Opens the recharge/exchange screen on its second tab and returns the exchange fragment
     * (mFragments[1]) once its balance caifuNum has arrived; mFragments[0] is the recharge
     * fragment.
     */
    private static ExchangeCaifuFragment exchangeScreen() {
        RechargeCaifuActivity_ host = Robolectric.buildActivity(RechargeCaifuActivity_.class,
                RechargeCaifuActivity_.intent(RuntimeEnvironment.getApplication()).position(1).get()).setup().visible().get();
        ExchangeCaifuFragment exchange = (ExchangeCaifuFragment) host.mFragments[1];
        OnServer.waitFor("the balances", () -> exchange.caifuNum != null);
        // the recharge page loads the balances too; its answer is shown here, not in a later test
        RechargeCaifuFragment recharge = (RechargeCaifuFragment) host.mFragments[0];
        // Waiting for the recharge fragment too keeps its late answer from landing in the next
        // test.
        OnServer.waitFor("the recharge balances", () -> recharge.hcbNum != null);
        return exchange;
    }

    @Test
    public void theCreditsPageShowsTheUsersPointsAndLevel() {
        OnServer.login("chemist", "123456");
        MyIntegralActivity_ page = Robolectric.buildActivity(MyIntegralActivity_.class).setup().get();
        OnServer.waitFor("the points", () -> page.tv_jifen.getText().length() > 0);
        // The level text is read only after the points have arrived, since both come in the same
        // screen load.
        assertEquals("(新手上路)", page.tv_level.getText().toString());
    }

    @Test
    public void signingInTodayAddsThePointsToBalanceAndBillAndASecondSignInIsRefused() throws Exception {
        // A new user has not signed in today, so the button starts as 签到.
        OnServer.newUser();
        SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().visible().get();
        OnServer.waitFor("the sign-in state", () -> sign.info != null);
        assertEquals("签到", sign.tv_sign.getText().toString());

        sign.tv_sign.performClick();
        OnServer.waitFor("the sign-in", () -> "已签到".equals(sign.tv_sign.getText().toString()));
        assertTrue(sign.signedDialog.isShowing());
        // The reward shown in the sign-in dialog is kept and compared later with the exchange
        // balance and the bill, so the test holds whatever amount the server gives.
        String reward = sign.tv_caifu.getText().toString();
        // tv_fensi reads 1 after this new user's first sign-in.
        assertEquals("1", sign.tv_fensi.getText().toString());
        // For a new user the exchange balance equals this one reward, so the balance rose by
        // exactly the reward.
        assertEquals(reward, exchangeScreen().caifuNum);

        ShadowToast.reset();
        sign.tv_sign.performClick();
        // The second tap on the same screen is refused by the server, seen through the toast.
        assertEquals("今天已经签到过了，明天再来吧", OnServer.toast("the second sign-in"));

        // A new sign-in screen gets its state from the server, so 已签到 proves the sign-in was
        // stored, not only shown.
        SignActivity again = Robolectric.buildActivity(SignActivity.class).setup().visible().get();
        OnServer.waitFor("the sign-in state", () -> again.info != null);
        assertEquals("已签到", again.tv_sign.getText().toString());

        MyBalanceBillActivity_ bills = Robolectric.buildActivity(MyBalanceBillActivity_.class).setup().visible().get();
        // The first fragment of the bill screen lists points bills; waiting for a non-empty
        // adapter means the bill has been loaded.
        OnServer.waitFor("the points bill", () -> !bills.mFragment.get(0).myAdapter.getItems().isEmpty());
        // Index 0 is taken as the newest bill, which for a new user is the sign-in.
        BalanceBillListModel.BalanceBillModel bill = (BalanceBillListModel.BalanceBillModel) bills.mFragment.get(0).myAdapter.getItems().get(0);
        assertEquals("每日签到", bill.remark);
        assertEquals(reward, bill.num);
    }

    @Test
    public void theDailyTasksCountTodaysSignInAndItsRewardIsClaimed() throws Exception {
        // A new user has today's sign-in task unclaimed, so the task's state depends only on this
        // test.
        OnServer.newUser();
        SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().visible().get();
        OnServer.waitFor("the sign-in state", () -> sign.info != null);
        sign.tv_sign.performClick();
        OnServer.waitFor("the sign-in", () -> "已签到".equals(sign.tv_sign.getText().toString()));
        DailyTasksActivity_ tasks = Robolectric.buildActivity(DailyTasksActivity_.class).setup().visible().get();
        // The task list has seven rows; the sign-in task is the first row.
        OnServer.waitFor("the tasks", () -> tasks.rv_list.getChildCount() == 7);
        DailyTasksItemView signIn = (DailyTasksItemView) tasks.rv_list.getChildAt(0);
        // After today's sign-in the first task reads 已完成1/1 and shows its claim button.
        assertEquals("已完成1/1", signIn.tv_content2.getText().toString());
        assertEquals(View.VISIBLE, signIn.tv_lingqu.getVisibility());

        signIn.tv_lingqu.performClick();
        // The list is rebuilt after the claim, so the wait needs a different view object at index
        // 0 as well as the full seven rows.
        OnServer.waitFor("the claimed task", () -> tasks.rv_list.getChildAt(0) != signIn && tasks.rv_list.getChildCount() == 7);
        assertEquals("已领取", ((DailyTasksItemView) tasks.rv_list.getChildAt(0)).tv_nolingqu.getText().toString());
        ShadowToast.reset();
        signIn.tv_lingqu.performClick();  // a second tap, made before the list was loaded again
        // The server refuses the second claim, so the toast proves that the first claim was
        // stored.
        assertEquals("该任务奖励已领取", OnServer.toast("the second claim"));
        MyIntegralRecordActivity_ record = Robolectric.buildActivity(MyIntegralRecordActivity_.class).setup().visible().get();
        OnServer.waitFor("the points record", () -> !record.myAdapter.getItems().isEmpty());
        IntegralRecordModel reward = (IntegralRecordModel) record.myAdapter.getItems().get(0);
        assertEquals("任务奖励：每日签到", reward.title);
        // The newest points record is the task reward, with a reward type_num of 2.
        assertEquals("2", String.valueOf(reward.reward_type.get(0).type_num));
    }

    @Test
    public void anExchangeBeyondTheBalanceIsRefused() throws Exception {
        // engineer's balance is far below 10000, so the exchange below is refused.
        OnServer.login("engineer", "123456");
        ExchangeCaifuFragment exchange = exchangeScreen();
        String before = exchange.caifuNum;
        exchange.et_num.setText("10000");
        // The test pauses for 1.1 seconds of real time after typing and before tapping, as
        // buyingVip does before its tap.
        Thread.sleep(1100);
        ShadowToast.reset();
        exchange.getView().findViewById(com.example.oceanpowerchemical.R.id.tv_pay).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("财富不足", OnServer.toast("the exchange"));
        // A newly opened exchange screen shows the balance as the server holds it, unchanged after
        // the refused exchange.
        assertEquals(before, exchangeScreen().caifuNum);
    }

    @Test
    public void buyingVipMakesAnUnpaidOrderAndLeavesTheVipStateAsItWas() throws Exception {
        OnServer.login("chemist", "123456");
        VipCenterActivity_ center = Robolectric.buildActivity(VipCenterActivity_.class).setup().visible().get();
        // 开通会员 shows on the VIP centre while the user is not a VIP.
        OnServer.waitFor("the VIP state", () -> "开通会员".equals(center.tv_renzheng.getText().toString()));

        BuyVipActivity_ buy = Robolectric.buildActivity(BuyVipActivity_.class).setup().visible().get();
        // The plan list holds three plans once loaded.
        OnServer.waitFor("the VIP plans", () -> buy.buyVipAdapter.getData().size() == 3);
        // The quantity is 10 plus nanoTime % 90, so the order can be told from earlier ones; for
        // nanoTime 1234567 the remainder is 37 and the quantity 47.
        String num = String.valueOf(10 + System.nanoTime() % 90);
        buy.et_num.setText(num);
        buy.rb_ali_pay.setChecked(true);
        Thread.sleep(1100);
        ShadowToast.reset();
        buy.tv_pay.performClick();
        // Choosing Alipay and paying answers with the toast 支付宝, and no payment is completed.
        assertEquals("支付宝", OnServer.toast("the order"));

        VipCenterActivity_ after = Robolectric.buildActivity(VipCenterActivity_.class).setup().visible().get();
        // Calling tv_record() chooses the record tab, which loads the orders into clist.
        after.tv_record();
        OnServer.waitFor("the orders", () -> !after.clist.isEmpty());
        // The newest order is first; its month text ends with x followed by the quantity typed,
        // e.g. x47.
        assertTrue(after.clist.get(0).month.endsWith("x" + num));
        assertEquals("未支付", after.clist.get(0).status);
        // The VIP label is read only after the user info has loaded, so 开通会员 is the server's state
        // and not the label shown before loading.
        OnServer.waitFor("the VIP state", () -> after.tv_username.getText().length() > 0);
        assertEquals("开通会员", after.tv_renzheng.getText().toString());
    }

    @Test
    public void aQuantityTypedBeforeThePlansLoadIsCountedOnceTheyDo() {
        OnServer.login("chemist", "123456");
        BuyVipActivity_ buy = Robolectric.buildActivity(BuyVipActivity_.class).setup().visible().get();
        buy.et_num.setText("2");  // the user info with the plans has not come yet
        OnServer.waitFor("the VIP plans", () -> buy.buyVipAdapter.getData().size() == 3);
        // The total is worked out from the quantity typed before the plans arrived.
        assertEquals("360元", buy.tv_money.getText().toString());
    }

    /**
     * With one order on the first page, a request for more must add nothing, so the list still
     * holds that one order.
     */
    @Test
    public void loadingMoreOrdersKeepsEachOrderOnce() throws Exception {
        VipCenterActivity_ center = recordTabOfOrders(1);
        // Running the main looper idle first lets the first page's UI work finish, so the observer
        // sees only the next page's answer.
        shadowOf(Looper.getMainLooper()).idle();
        boolean[] answered = {false};
        // the load-more row is told of every answer to a next page
        center.simpleAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                answered[0] = true;
            }
        });
        center.onLoadMoreRequested();  // the list's end reached
        OnServer.waitFor("the next page", () -> answered[0]);
        assertEquals(1, center.simpleAdapter.getData().size());
    }

    /** A new user with this many unpaid VIP orders, and the centre's record tab showing its first page (10 a page). */
    private static VipCenterActivity_ recordTabOfOrders(int orders) throws Exception {
        OnServer.newUser();
        BuyVipActivity_ buy = Robolectric.buildActivity(BuyVipActivity_.class).setup().visible().get();
        OnServer.waitFor("the VIP plans", () -> buy.buyVipAdapter.getData().size() == 3);
        buy.et_num.setText("1");
        buy.rb_ali_pay.setChecked(true);
        // Each getWxInfo() call places one order; the toast is awaited so that each order is
        // answered before the next is placed.
        for (int i = 0; i < orders; i++) {
            ShadowToast.reset();
            buy.getWxInfo();
            OnServer.toast("order " + i);
        }
        VipCenterActivity_ center = Robolectric.buildActivity(VipCenterActivity_.class).setup().visible().get();
        center.tv_record();
        // the centre's own first loads are answered too, not only the record tab's
        ThreadPoolExecutor loads = (ThreadPoolExecutor) BackgroundExecutor.DEFAULT_EXECUTOR;
        // The first page holds at most 10, so 11 orders give 10 here; the executor must also have
        // no running or queued load, so no late answer changes clist after return.
        OnServer.waitFor("the first page", () -> center.clist.size() == Math.min(orders, 10) && loads.getActiveCount() == 0 && loads.getQueue().isEmpty());
        return center;
    }

    @Test
    public void aFullFirstPageOfOrdersLeavesTheNextPageToLoad() throws Exception {
        VipCenterActivity_ center = recordTabOfOrders(11);
        // the list laid out tall enough to show its end
        center.mRecyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        center.mRecyclerView.layout(0, 0, 480, 4000);
        // With the list tall enough to show its end, the list itself asks for the next page, and
        // the 11th order arrives.
        OnServer.waitFor("the next page", () -> center.clist.size() == 11);
    }

    @Test
    public void theRecordTabChosenAgainAfterANextPageShowsTheFirstPage() throws Exception {
        VipCenterActivity_ center = recordTabOfOrders(11);
        // The next page is requested by hand, bringing the list to 11.
        center.onLoadMoreRequested();  // the list's end reached
        OnServer.waitFor("the next page", () -> center.clist.size() == 11);
        // The newest order is kept so the reloaded first page can be checked to start with it.
        String newest = center.clist.get(0).orderid;
        // Switching to the level tab and back to the record tab is the case under test.
        center.tv_level();
        center.tv_record();
        ThreadPoolExecutor loads = (ThreadPoolExecutor) BackgroundExecutor.DEFAULT_EXECUTOR;
        OnServer.waitFor("the orders again", () -> !center.clist.isEmpty() && loads.getActiveCount() == 0 && loads.getQueue().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing the record tab again must show only the first page, 10 rows, not the 11 from
        // before.
        assertEquals(10, center.clist.size());
        assertEquals(newest, center.clist.get(0).orderid);
    }

    @Test
    public void theDownloadRewardIsGivenOncePerUser() throws Exception {
        // A new user has not claimed the download reward yet.
        OnServer.newUser();
        // the claim asks for the phone permissions too; the user grants them
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        AwardDownApp award = Robolectric.buildActivity(AwardDownApp.class).setup().visible().get();
        award.imageView3.performClick();
        OnServer.waitFor("the reward", () -> award.dialog != null && award.dialog.isShowing());
        // The first claim grants 50, and the exchange balance of the new user reads 50 as well.
        assertEquals("恭喜您，已经领取50财富", award.dialog_title.getText().toString());
        assertEquals("50", exchangeScreen().caifuNum);

        // Dismissing first lets the wait below see the same dialog shown again with the second
        // answer.
        award.dialog.dismiss();
        award.imageView3.performClick();
        OnServer.waitFor("the second answer", () -> award.dialog.isShowing());
        assertEquals("你已经领取过奖励了", award.dialog_title.getText().toString());
    }
}
