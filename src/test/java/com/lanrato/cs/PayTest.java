/*
 * Checks the pay flow against the test PT server. Pay takes a space-separated string, and the SDK
 * posts an order that server.orders records as a field map. The billing answer set through
 * GooglePayHelper.answerPaid then reaches OnPayNotify, seen as "PTPayBackInfo = " lines in the
 * PTSdk log. A product with no Google id opens the web pay page instead.
 */
package com.lanrato.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.sh.androidptsdk.common.entity.PTAccountInfo;
import com.sh.androidptsdk.common.othersdk.googlepay.GooglePayHelper;
import com.sh.androidptsdk.utils.PTSdk;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class PayTest extends AppTest {

    // A logged-in game with the role of zone 3.
    private static MainActivity withRole(String account) {
        MainActivity activity = loggedIn(account);
        // Index 3 of the role string sets the zone to "3".
        activity.CreateRole("r1 Hero 5 3 S3 0 0 guild 12345");
        return activity;
    }

    private static List<String> payNotices() {
        return logged("PTSdk").stream().filter(m -> m.startsWith("PTPayBackInfo = ")).collect(Collectors.toList());
    }

    private static Map<String, String> pay(MainActivity activity, String payInfo) {
        // The count taken before paying picks out the new order, found at index orders once the
        // list grows.
        int orders = server.orders.size();
        activity.Pay(payInfo);
        waitFor(() -> server.orders.size() > orders);
        return server.orders.get(orders);
    }

    @Test
    public void orderGoesToTheServerAndBillingAnswersReachOnPayNotify() {
        MainActivity activity = withRole("erin");
        Map<String, String> order = pay(activity, "6.99 1 r1 com.game.cz60 60钻石 r1 A100");
        assertEquals("60", order.get("gold"));
        assertEquals("3", order.get("server"));
        // cp_ext is the pay string's last field joined to the zone by '|'.
        assertEquals("A100|3", order.get("cp_ext"));
        assertEquals("6.99", order.get("money"));
        assertEquals("erin", order.get("account"));
        assertEquals("com.game.cz60", order.get("product_id"));
        waitFor(() -> payNotices().size() == 1);
        // answerPaid is false after AppTest's reset, so billing answers unavailable.
        assertTrue(payNotices().get(0).contains("code=" + GooglePayHelper.BILLING_UNAVAILABLE + ", msg='Google Play billing is not available'"));

        GooglePayHelper.answerPaid(true);
        pay(activity, "6.99 1 r1 com.game.cz60 60钻石 r1 A101");
        waitFor(() -> payNotices().size() == 2);
        // With answerPaid true, the notice carries code 9000, the product id and the money.
        assertTrue(payNotices().get(1).contains("code=9000, msg='null', productId='com.game.cz60', money=6.99"));
    }

    @Test
    public void goldJoinsTheDigitsOfAChargeProductsName() {
        MainActivity activity = withRole("fay");
        // The digits 1 and 2 in the name join to "12".
        assertEquals("12", pay(activity, "1 1 r1 com.game.cz12 1箱2钻 r1 A102").get("gold"));
        // A name without digits gives "1".
        assertEquals("1", pay(activity, "1 1 r1 com.game.cz0 钻石 r1 A103").get("gold"));
        // A gift product id also gives "1", though its name holds 60.
        assertEquals("1", pay(activity, "1 1 r1 com.game.gift60 60钻石 r1 A104").get("gold"));
    }

    @Test
    public void productWithoutGoogleIdOpensThePayPage() {
        MainActivity activity = withRole("gus");
        // The two spaces leave the product id field empty.
        Map<String, String> order = pay(activity, "0.99 1 r1  Gift r1 A105");
        waitFor(() -> shown(activity, "webview_fragment") != null);
        WebView page = (WebView) shown(activity, "webview_fragment").getView();
        assertEquals(server.address() + "/pay?ordernum=" + order.get("ordernum"), shadowOf(page).getLastLoadedUrl());
        // The page route sends no pay notice.
        assertTrue(payNotices().isEmpty());
    }

    @Test
    public void nothingIsPostedWhenNotLoggedInAndARefusedOrderShowsTheMsg() {
        MainActivity activity = startMain();
        int orders = server.orders.size();
        activity.Pay("6.99 1 r1 com.game.cz60 60钻石 r1 A106");
        shadowOf(Looper.getMainLooper()).idle();
        // Without a login, the SDK logs its message and posts no order.
        assertTrue(logged("PTSdk").contains("请先登陆,请检查！"));

        // This account is unknown to the server and has nothing set but its name.
        PTAccountInfo ghost = new PTAccountInfo();
        ghost.setData(new PTAccountInfo.Data());
        ghost.getData().setAccount("ghost");
        PTSdk.getInstance().setPTAccountInfo(ghost);
        activity.Pay("6.99 1 r1 com.game.cz60 60钻石 r1 A107");
        waitFor(() -> "Unknown account".equals(ShadowToast.getTextOfLatestToast()));
        // The refused order leaves the server's list as it was, and no notice follows.
        assertEquals(orders, server.orders.size());
        assertTrue(payNotices().isEmpty());
    }
}
