package jalbetia.cartalk.ui.franchise.gatein;

import static org.junit.Assert.assertTrue;

import android.view.View;

import jalbetia.cartalk.AppTest;
import jalbetia.cartalk.R;
import jalbetia.cartalk.ui.franchise.gatein.landing.GateInLandingActivity;

import org.junit.Test;

public class GateInTest extends AppTest {

    @Test
    public void worklist() {
        GateInLandingActivity home = open(loginAs("gi1"));
        drive(() -> home.findViewById(R.id.sa_pager).getVisibility() == View.VISIBLE);
        drive();
        System.out.println(screen(home));
        System.out.println(Thread.currentThread());
        assertTrue(screen(home).contains("KA05MN4321"));
    }
}
