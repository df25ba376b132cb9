/*
 * Runs the launcher activity under Robolectric and drives the loan screen through its fields and
 * buttons. The tests check the comma grouping, the calculated figures, validation errors and
 * toasts, and the share intent. Each test gets a fresh activity, and calculate() fills in one
 * fixed loan that later checks compare against.
 */
package com.pelvidex.android.knowyourloan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    MainActivity activity;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume, so the fragment's views
        // exist and are attached before each test.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private EditText field(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void calculate() {
        field(R.id.et_loan_amount).setText("120000");
        field(R.id.et_interest_amount).setText("6");
        field(R.id.et_entered_years).setText("10");
        field(R.id.et_entered_months).setText("0");
        activity.findViewById(R.id.btn_cal_monthly_payment).performClick();
    }

    @Test
    public void startShowsLoanScreen() {
        int[] ids = {R.id.et_loan_amount, R.id.et_interest_amount, R.id.et_entered_years,
                R.id.et_entered_months, R.id.btn_cal_monthly_payment, R.id.share_summary,
                R.id.tv_payment_result, R.id.tv_totalloan_result, R.id.tv_totalinterest_result,
                R.id.adView};
        for (int id : ids) {
            // isShown is true only when the view and every ancestor are visible, so this also
            // confirms the ad banner is on screen.
            assertTrue(activity.findViewById(id).isShown());
        }
    }

    @Test
    public void calculateGroupsAmountAndShowsAnnuityFigures() {
        calculate();
        EditText amount = field(R.id.et_loan_amount);
        assertEquals("120,000", amount.getText().toString());
        // 7 is the length of "120,000", so the watcher left the cursor at the end after
        // regrouping.
        assertEquals(7, amount.getSelectionEnd());
        assertEquals("1,332", text(R.id.tv_payment_result));
        assertEquals("159,869", text(R.id.tv_totalloan_result));
        // The total interest is the total repaid minus the amount: 159,869 − 120,000 = 39,869.
        assertEquals("39,869", text(R.id.tv_totalinterest_result));
        field(R.id.et_interest_amount).setText("0");
        activity.findViewById(R.id.btn_cal_monthly_payment).performClick();
        // At zero interest the payment is the amount split over the term: 10 years and 0 months
        // gives 120 months, and 120,000 / 120 = 1,000.
        assertEquals("1,000", text(R.id.tv_payment_result));
        assertEquals("120,000", text(R.id.tv_totalloan_result));
        assertEquals("0", text(R.id.tv_totalinterest_result));
    }

    @Test
    public void calculateFlagsFirstEmptyOrNonNumericFieldAndKeepsResults() {
        calculate();
        // A lone dot is not empty but is not a number, so it gives the invalid-number toast rather
        // than a field error.
        field(R.id.et_interest_amount).setText(".");
        activity.findViewById(R.id.btn_cal_monthly_payment).performClick();
        assertEquals("يرجى إدخال أرقام صحيحة", ShadowToast.getTextOfLatestToast());
        // Two fields are emptied, but only the first in screen order, the amount, gets an error.
        // The results from the earlier calculation stay on screen.
        field(R.id.et_loan_amount).setText("");
        field(R.id.et_entered_years).setText("");
        activity.findViewById(R.id.btn_cal_monthly_payment).performClick();
        assertEquals("", text(R.id.et_loan_amount));
        assertNotNull(field(R.id.et_loan_amount).getError());
        assertNull(field(R.id.et_entered_years).getError());
        assertEquals("1,332", text(R.id.tv_payment_result));
    }

    @Test
    public void shareSendsSummaryOfShownFigures() {
        calculate();
        activity.findViewById(R.id.share_summary).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        String summary = share.getStringExtra(Intent.EXTRA_TEXT);
        // Checks that the summary holds the grouped amount, the rate with one decimal, the term of
        // 120 months followed by a newline, and the three results.
        for (String shown : new String[] {"120,000", "6.0 %", ":  120\n", "1,332", "159,869", "39,869"}) {
            assertTrue(shown, summary.contains(shown));
        }
    }

    @Test
    public void shareStartsNothingBeforeCalculationOrWithEmptiedField() {
        // With no calculation yet, sharing only shows a toast and starts no activity.
        activity.findViewById(R.id.share_summary).performClick();
        assertEquals("إحسب تمويلك قبل المشاركة", ShadowToast.getTextOfLatestToast());
        calculate();
        // Sharing checks the fields again even after a calculation, so emptying one flags it and
        // starts no chooser.
        field(R.id.et_entered_months).setText("");
        activity.findViewById(R.id.share_summary).performClick();
        assertNotNull(field(R.id.et_entered_months).getError());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
