package master.connect.pay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.Json;
import backend.StandInServer;
import master.Backend;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = Backend.start();
        // what is due on the order; the pay routes of the stand-in backend come with the shop
        server.route("pay/mobile3/payorder", r -> Json.obj("code", 0, "paymoney", "A1".equals(r.param("id")) ? 12.5 : 0));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void anOrderHandedToThePayAppComesBackUnpaid() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Object> heard = Collections.synchronizedList(new ArrayList<>());
        PayBase payment = new PayFactory().createPay(PayBase.PayChannel.PayByWeixin, activity, new PayBase.PayListener() {
            @Override
            public void onPayResult(int result, String msg) {
                heard.add(result);
            }

            @Override
            public void onStep(PayBase.PayStep step) {
                heard.add(step);
            }
        });
        Bundle ext = new Bundle();
        ext.putDouble("paycash", 0);
        payment.start2("A1", "课程", "课程", "13800000000", ext);

        for (int i = 0; i < 100 && heard.size() < 2; i++) {
            Backend.idle(20);
        }
        assertEquals(Arrays.asList(PayBase.PayStep.StepStartJumpThird, PayBase.RESULT_NOT_PAID), heard);
    }
}
