/*
 * Computes a loan's monthly payment from the amount, annual interest percentage, years and months
 * typed into the form, and shows the payment, the total repaid and the total interest. The
 * calculate button validates and parses the inputs, then stores both the numbers and their
 * formatted texts in fields. The share button reuses those stored results to build a plain-text
 * summary and send it through a chooser. Sharing therefore depends on an earlier successful
 * calculation, tracked by a flag. A banner ad loads with the view, and an interstitial ad is
 * preloaded in onCreate and reloaded each time it is closed.
 */
package com.pelvidex.android.knowyourloan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.DecimalFormat;

public class LoanFragment extends Fragment implements  View.OnClickListener {

    //parameters of the input
    double mLoanedAmount = 0.0;
    /**
     * Annual rate as the user typed it, in percent; it is printed as-is in the shared summary.
     */
    double mInterestRate=0.0;
    /**
     * Monthly rate as a fraction: percent divided by 1200 (12 months times 100), so 6 becomes
     * 0.005.
     */
    double mInterestPerc = 0.0;
    int myears = 0;
    int mMonths = 0;
    int mTotalPeriod = 0;
    Button mybtn ;
    InterstitialAd mInterstitialAd;
    //input fields
    EditText etLoanedAmount;
    EditText etInterestRate;
    EditText etYears;
    EditText etMonths;

    /**
     * These four texts are set by the calculate branch and read by the share branch, so they hold
     * the last successful result, not the current field contents.
     */
    String paymentText ;
    String totalLoanedText;
    String totalInterestText;
    String loanedAmountText;

    TextView tvPayment;
    TextView tvTotalLoaned;
    TextView tvTotalInterest;

    /**
     * Only becomes true at the end of a complete calculation; the share branch refuses to share
     * while it is false.
     */
    boolean clicked=false;

    public LoanFragment() {

    }


    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Loads the next interstitial as soon as one is dismissed, so a later share can
                // show an ad again.
                requestNewInterstitial();
            }
        });

        requestNewInterstitial();
    }


    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);
    }



    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View view =  inflater.inflate(R.layout.fragment_loan, container, false);

        AdView mAdView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mybtn = (Button) view.findViewById(R.id.btn_cal_monthly_payment);
        mybtn.setOnClickListener(this);

        Button sharebtn = (Button) view.findViewById(R.id.share_summary);
        sharebtn.setOnClickListener(this);

        // The watcher inserts thousands separators while typing, so this field's text must have
        // its commas stripped before parsing.
        etLoanedAmount = (EditText)view.findViewById(R.id.et_loan_amount);
        //adding thousand seperator to loan amount
        etLoanedAmount.addTextChangedListener(new NumberTextWatcherForThousand(etLoanedAmount));

        etInterestRate = (EditText)view.findViewById(R.id.et_interest_amount);
        etYears = (EditText)view.findViewById(R.id.et_entered_years);
        etMonths = (EditText) view.findViewById(R.id.et_entered_months);
        tvPayment = (TextView) view.findViewById(R.id.tv_payment_result);
        tvTotalLoaned= (TextView) view.findViewById(R.id.tv_totalloan_result);
        tvTotalInterest= (TextView) view.findViewById(R.id.tv_totalinterest_result);

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cal_monthly_payment:
                //check if input is empty
                String tstLoanedAmount = etLoanedAmount.getText().toString();
                // Each empty check sets an error on the field and breaks out of the switch, so
                // nothing is computed and the previous results stay on screen.
                if(TextUtils.isEmpty(tstLoanedAmount)){
                    etLoanedAmount.setError("يرجى إدخال مبلغ التمويل");
                    break;
                }

                String tstInterestrate = etInterestRate.getText().toString();
                if(TextUtils.isEmpty(tstInterestrate)){
                    etInterestRate.setError("يرجى إدخال نسبة الفائدة");
                    break;
                }

                String tstYears = etYears.getText().toString();
                if(TextUtils.isEmpty(tstYears)){
                    etYears.setError("يرجى إدخال عدد السنوات");
                    break;
                }

                String tstMonths = etMonths.getText().toString();
                if(TextUtils.isEmpty(tstMonths)){
                    etMonths.setError("يرجى إدخال عدد الاشهر");
                    break;
                }

                try {
                    //trim the number comma
                    mLoanedAmount = Double.parseDouble(NumberTextWatcherForThousand.trimCommaOfString(etLoanedAmount.getText().toString()));
                    mInterestRate = Double.parseDouble(etInterestRate.getText().toString());
                    mInterestPerc = mInterestRate / 1200 ;

                    myears = Integer.parseInt(etYears.getText().toString());
                    mMonths = Integer.parseInt(etMonths.getText().toString());
                } catch (NumberFormatException e) {
                    // Non-numeric text, such as a decimal point in the years or months field, ends
                    // up here without changing the displayed results.
                    Toast.makeText(getActivity(),"يرجى إدخال أرقام صحيحة",Toast.LENGTH_SHORT).show();
                    break;
                }
                // Total months, e.g. 2 years and 3 months gives 27.
                mTotalPeriod = myears*12 + mMonths;
                // Zero months would divide by zero in the zero-interest branch and make 1 -
                // discountFactor zero in calculateP.
                if(mTotalPeriod == 0){
                    etMonths.setError("يرجى إدخال عدد الاشهر");
                    clicked=false;
                    break;
                }

                // (1 + r)^-n; with r = 0.005 and n = 12 this is about 0.9419.
                double discountFactor = power(1+mInterestPerc, mTotalPeriod*-1);
                // With no interest the loan is split evenly over the months.
                double total = mInterestPerc == 0 ? mLoanedAmount / mTotalPeriod : calculateP(mLoanedAmount,mInterestPerc,discountFactor);

                //adding thousand separator for result
                DecimalFormat formatter = new DecimalFormat("#,###");


                // The pattern has no fraction digits, so the payment is rounded to a whole number:
                // 1032.80 shows as "1,033".
                paymentText = formatter.format(total);
                tvPayment.setText(paymentText);
                //making result without fraction
                int totalLoanedResult = (int)(mTotalPeriod*total);



                 totalLoanedText = formatter.format(totalLoanedResult);
                tvTotalLoaned.setText(totalLoanedText);

                // Interest is total repaid minus principal, e.g. 12393 - 12000 = 393; with zero
                // interest it can come out slightly negative after truncation.
                int totalinterestResult = (int) ( totalLoanedResult - mLoanedAmount ) ;



                totalInterestText = formatter.format(totalinterestResult);
                tvTotalInterest.setText(totalInterestText);

                // The principal is truncated to a whole number for the summary text only.
                int myIntloan = (int)mLoanedAmount;


                 loanedAmountText = formatter.format(myIntloan);

                clicked=true;
                break;


            case R.id.share_summary:
                if(clicked){

                    //check on  input
                    if(TextUtils.isEmpty(etLoanedAmount.getText().toString())){
                        etLoanedAmount.setError("يرجى إدخال مبلغ التمويل");
                        break;

                    }

                    if(TextUtils.isEmpty(etInterestRate.getText().toString())){
                        etInterestRate.setError("يرجى إدخال نسبة الفائدة");
                        break;

                    }

                    if(TextUtils.isEmpty(etYears.getText().toString())){
                        etYears.setError("يرجى إدخال عدد السنوات");
                        break;

                    }

                    if(TextUtils.isEmpty(etMonths.getText().toString())){
                        etMonths.setError("يرجى إدخال عدد الاشهر");
                        break;

                    }

                    // The ad appears only if preloading has finished; the share chooser opens
                    // either way.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }

                    // The first argument is the formatted, truncated loan amount, not the
                    // raw double.
                    String priceMessage = createSummary(loanedAmountText ,mInterestRate,mTotalPeriod,paymentText,totalLoanedText,totalInterestText);
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_TEXT, priceMessage);
                    startActivity(Intent.createChooser(share, "Share Text"));




                }else{

                   // Shown in the middle of the screen when no calculation has finished yet.
                   Toast mytoast = Toast.makeText(getActivity(),"إحسب تمويلك قبل المشاركة",Toast.LENGTH_SHORT);
                    mytoast.setGravity(Gravity.CENTER,0,0);
                    mytoast.show();

                }
                break;
        }
    }
    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * Standard annuity payment P = L * r / (1 - (1 + r)^-n), e.g. 12000 * 0.005 / (1 - 0.9419) ≈
     * 1032.80. It is undefined for r = 0, which the caller handles separately.
     */
    private double calculateP(double loanedAmount,double interestPerc,double discountFactor){

        return (loanedAmount * interestPerc) / (1-discountFactor);

    }


    /**
     * The exponent is passed as a negative month count to get the discount factor.
     */
    private double power(double n,int x){

        return Math.pow(n,x);
    }


    /**
     * Builds a multi-line text from the already formatted strings; the rate is appended as a
     * double, so 6 prints as "6.0".
     */
    private String createSummary(String loanedAmountText,double mInterestRate,int mTotalPeriod,String paymentText,String totalLoanedText,String totalInterestText){

        String priceMessage = "ملخص التمويل: ";
        priceMessage +=  "\n"+  "   *************   " ;
        priceMessage +=  "\n"+  "مبلغ التمويل:"+ "   " + loanedAmountText ;
        priceMessage += "\n" + "نسبة الفائدة:" + "   " + mInterestRate + " % ";
        priceMessage +=  "\n"+ "المدة بالأشهر:" + "  "+ mTotalPeriod;
        priceMessage +=  "\n"+  "   *************   " ;
        priceMessage +=  "\n"+  "الدفعة الشهرية:"+ "  "+ paymentText;
        priceMessage +=  "\n"+  "إجمالي المبلغ مع الفائدة:"+ "  "+ totalLoanedText;
        priceMessage +=  "\n"+  "الفائدة الإجمالية:"+ "  "+ totalInterestText;

        priceMessage +=  "\n"+  "   *************   " ;
        priceMessage +=  "\n"+  "*** تطبيق إحسب تمويلك ***"  ;
        priceMessage +=  "\n" +" https://share.example/app ";


        return priceMessage;

    }
}
