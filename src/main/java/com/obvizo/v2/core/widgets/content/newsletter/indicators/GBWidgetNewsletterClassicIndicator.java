/*
 * Drives the newsletter widget row in a recycler list. It builds the cell, styles the cell and its
 * optional header, and wires both the subscribe button and the keyboard send action to one
 * subscription routine. It also renders the terms text with a tappable terms label. One header
 * indicator is created per widget and reused on every bind: initCell attaches and refreshes it,
 * while refreshCell sets the listeners and the terms text again on each bind. subscribeMail checks
 * the typed address, calls the subscribe endpoint on a background thread, turns the JSON reply
 * into a localized message and shows it in a toast.
 */
package com.obvizo.v2.core.widgets.content.newsletter.indicators;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.common.views.textfield.GBTextField;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.GBLinkNavigation;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.header.data.GBWidgetHeader;
import com.obvizo.v2.core.widgets.common.header.indicators.GBWidgetHeaderListIndicator;
import com.obvizo.v2.core.widgets.common.header.views.WHeaderCell;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.v2.core.widgets.content.newsletter.views.WNewsletterClassicCell;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Newsletter widget with an e-mail field, a subscribe button and an optional terms link.
 */

public class GBWidgetNewsletterClassicIndicator extends WidgetBaseIndicator {

    private static final String TAG = "GBWidgetNewsletterClassicIndicator";

    /**
     * Built once in the constructor and shared by every cell this indicator binds; initCell asks
     * it for a fresh header view each time.
     */
    private GBWidgetHeaderListIndicator mWidgetHeaderListIndicator ;


    public GBWidgetNewsletterClassicIndicator(GBWidgetItem widgetItem)
    {
        super(widgetItem);

        // The header title comes from the widget settings, and the header uses only vertical
        // margins, a span width of 1f and no top border. Its id is "Header_" followed by the
        // widget id.
        GBWidgetHeaderListIndicator headeListIndicator = new GBWidgetHeaderListIndicator(new GBWidgetHeader.Builder(widgetItem.getWidgetId(), 1)
        .setTitle(WidgetsSettings.getGbsettingsWidgetsHeaderTitle(widgetItem.getWidgetId())).setOnlyVerticalMargins(true).setSpanWidth(1f).setShowBorderTop(false).setId("Header_"+widgetItem.getWidgetId()).build());

       mWidgetHeaderListIndicator = headeListIndicator;

    }

    /**
     * Builds a new parameters object on each call, filled from the widget settings for this
     * widget's id.
     */
    @Override public WNewsletterClassicCell.WNewsletterCellUIparams getUIParameters(String uiParameterId)
    {
        return new WNewsletterClassicCell.WNewsletterCellUIparams().generateWidgetParameters(uiParameterId, widgetItem.getWidgetId());
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent)
    {
        WidgetCommonCell cell = new WNewsletterClassicCell(context);
        ViewGroup.LayoutParams params = cell.getContent().getLayoutParams();
        // Forces the content to wrap its children, so the header, field, button and terms text set
        // the height.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        cell.getContent().setLayoutParams(params);
        return cell;
    }

    @Override
    public void initCell(GBRecyclerViewHolder<View> viewHolder, CommonListCellBaseUIParameters parameters)
    {
        // Both casts rely on the view coming from getViewCell and the parameters from
        // getUIParameters.
        WNewsletterClassicCell cell = (WNewsletterClassicCell) viewHolder.itemView;
        final WNewsletterClassicCell.WNewsletterCellUIparams newsletterInWidgetUIParams = (WNewsletterClassicCell.WNewsletterCellUIparams)parameters;
        cell.initUI(newsletterInWidgetUIParams);
        //ADD Header
        if(WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(newsletterInWidgetUIParams.mWidgetId))
        {
            // A new header view is created on each initCell; setHeader empties the container
            // first, so headers never stack.
            cell.setHeader((WHeaderCell)mWidgetHeaderListIndicator.getViewCell(cell.getContext(),cell));
            WidgetCommonBaseUIParameters commonUiParams = (WidgetCommonBaseUIParameters) mWidgetHeaderListIndicator.getUIParameters(null);
            //Header background follows the cell background
            if (parameters.mCellBackgroundColor==0)
            {
                // With no cell background colour, the header's gradient and colour are both
                // cleared; otherwise the header takes the newsletter's gradient.
                commonUiParams.mWidgetBackgroundGradient=null;
                commonUiParams.mWidgetBackgroundColor=0;
            }
            else
                commonUiParams.mWidgetBackgroundGradient= ((WNewsletterClassicCell.WNewsletterCellUIparams)parameters).mWidgetBackgroundGradient;

            cell.getWHeaderCell().initUI(commonUiParams);
            cell.getHeaderContainer().setVisibility(View.VISIBLE);
            // The header is refreshed through a throwaway holder around its view, with no adapter
            // and position 0 of 0 cells.
            mWidgetHeaderListIndicator.refreshCell(new GBRecyclerViewHolder(cell.getWHeaderCell()),null,commonUiParams,0,0);

        }
        else
        {
            // GONE rather than INVISIBLE, so the disabled header takes no space.
            cell.getHeaderContainer().setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, final CommonListCellBaseUIParameters parameters, int position, int cellsTotal)
    {
        super.refreshCell(holder, adapter, parameters, position, cellsTotal);
        final WNewsletterClassicCell cell = (WNewsletterClassicCell) holder.itemView;

        // Runs after the base refresh; it applies borders, then margins, then corners from the
        // same parameters.
        manageBorders(cell, parameters);
        manageMargins(cell, parameters);
        manageWidgetCorners(cell, parameters);

        // The listeners are replaced on every bind, so a recycled cell always acts on its current
        // field.
        cell.getSubscribeButton().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                subscribeMail(cell.getEmailTextField());
            }
        });

        cell.getEmailEditText().setOnEditorActionListener(new TextView.OnEditorActionListener(){
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the keyboard's send action is consumed; any other action returns false and
            // keeps its default handling.
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                subscribeMail(cell.getEmailTextField());
                return true;
            }
            return false;
        }
    });

    //Manage Terms Links parameters here
    WNewsletterClassicCell.WNewsletterCellUIparams newsletterInWidgetUIParams = (WNewsletterClassicCell.WNewsletterCellUIparams)parameters;
    // The terms text is shown only when the widget settings enable the terms link.
    if (newsletterInWidgetUIParams.mTosLinkEnabled){
            cell.getTosTextView().setVisibility(View.VISIBLE);
            GBLinkNavigation linkNavigation= WidgetsSettings.getGbsettingsWidgetsTermsNavigationLink(newsletterInWidgetUIParams.mWidgetId);
            // Without a link movement method, the ClickableSpan in the terms text would not
            // receive taps.
            cell.getTosTextView().setMovementMethod(LinkMovementMethod.getInstance());
            cell.getTosTextView().setText(getSpannableTerms(Languages.getWidgetNewsletterTerms(), newsletterInWidgetUIParams.mTosLinkColor, cell.getContext(), linkNavigation), TextView.BufferType.SPANNABLE);
        }
        else {
            cell.getTosTextView().setVisibility(View.GONE);
        }
    }



    private SpannableStringBuilder getSpannableTerms(String termssString, int linkColor, final Context context, final GBLinkNavigation linkNavigation) {
        String tos= Languages.getShopLoginTos();

        //Replace the [TOS] placeholder with the terms label
        Boolean replaceTos=new String(termssString).contains("[TOS]");
        termssString=termssString.replace("[TOS]", tos);
        SpannableStringBuilder SpannableTerms = new SpannableStringBuilder(termssString);

        // Without a placeholder the text is returned plain, with no link or colour.
        if (replaceTos){
            //Creating link only on the TOS
            int index = termssString.indexOf(tos);

            if (index>=0) {
                ClickableSpan link = new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        // A tap hands the configured link's URL and section id to the links
                        // manager, using the context captured at bind time.
                        GBLinksManager.instance().processLink(context , linkNavigation.getUrl(), linkNavigation.getSectionid());
                    }
                };
                SpannableTerms.setSpan(link, index, index +tos.length() , 0);
                ForegroundColorSpan color= new ForegroundColorSpan(linkColor);
                SpannableTerms.setSpan(color,  index,  index +tos.length() , 0);
            }

        }

        return SpannableTerms;
    }


    /**
     * The address is trimmed and checked against the field's validators; only a valid address
     * starts a network request.
     */
    private void subscribeMail(final GBTextField editText)
    {

        final String emailStr = editText.getText().toString().trim();

        if (!editText.getInputValidators().hasError(emailStr))
        {
            AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>()
            {
                @Override
                protected String doInBackground(Void... params)
                {
                    String newsletterURL = getSubscribeEmailURL(emailStr);
                    // A GET to the subscribe URL, run inside doInBackground so it stays off the
                    // main thread.
                    HttpResult result = GBNetworkManager.instance().get(newsletterURL, null);

                    boolean alreadyRegistered = false;
                    String stat;

                    // Starts as the failure text; only a successful reply below replaces it.
                    String message = Languages.getNewsletterSubscriptionFailed();

                    try
                    {
                        // A non-2XX status or an empty body leaves stat null, which keeps the
                        // failure message.
                        if (result.is2XX())
                        {
                            String response = Utils.getTextFromStream(result.getDownloadStream());

                            if (Utils.isStringNonNull(response))
                            {

                                JSONObject jsonObject = new JSONObject(response);
                                stat = jsonObject.optString("stat");
                                // True only when the reply's value is exactly "1"; a missing field
                                // defaults to "0".
                                alreadyRegistered = (jsonObject.optString("alreadyRegistered", "0").contentEquals("1"));
                                GBLog.d(TAG, "Newsletter response: " + jsonObject.toString());
                            }
                            else
                            {
                                stat = null;
                            }
                        }
                        else
                        {
                            stat = null;
                        }

                        // The request counts as successful only when stat equals "ok";
                        // alreadyRegistered then picks between the two success messages.
                        if (Utils.isStringNonNull(stat) && stat.equals("ok"))
                        {
                            if (alreadyRegistered)
                            {
                                message = Languages.getNewsletterAlreadySubscribed();
                            }
                            else
                            {
                                message = Languages.getNewsletterSubscriptionSuccess();
                            }
                        }

                    }
                    catch (JSONException e)
                    {
                        // A malformed JSON body is logged, and the failure message is returned.
                        GBLog.e(TAG, e.getMessage(), e);
                    }

                    return message;
                }

                @Override
                protected void onPostExecute(String result)
                {
                    super.onPostExecute(result);

                    // Any message other than the failure text clears the field, including the
                    // already-subscribed message. The comparison ignores case.
                    if (!result.equalsIgnoreCase(Languages.getNewsletterSubscriptionFailed()))
                    {
                        editText.clearTextField();
                    }

                    Toast.makeText(editText.getContext(), result, Toast.LENGTH_LONG).show();
                }
            };
            task.execute();
        }
        else
        {
            // An invalid address is not sent; the error is shown on the field and focus is
            // dropped.
            editText.forceInputValidation();
            editText.clearEditTextFocus();
        }
    }

    public String getSubscribeEmailURL(String email)
    {
        return GBLinksManager.getAppBaseURL() + "/apiv3/newsletter/savemail/?email=" + Uri.encode(email);
    }


}
