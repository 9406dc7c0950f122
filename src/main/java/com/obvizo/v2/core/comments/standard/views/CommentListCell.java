/*
 * A list cell that shows one comment. It inflates the comment layout into the base cell's content
 * container, styles it once from per-section settings, then fills it with a comment's author,
 * date, body and avatar. initUI must run before refresh, because refresh writes to the views that
 * initUI looks up. CommentsListCellUIParameters.generateParameters loads the settings that both
 * methods read. The report label opens a confirmation dialog whose positive button passes the
 * stored section and comment ids to the activity-scoped CommentViewModel.
 */
package com.obvizo.v2.core.comments.standard.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.R;
import com.obvizo.v2.core.comments.standard.viewmodel.CommentViewModel;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.viewgroups.GBRelativeLayout;
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.content.GBComment;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class CommentListCell extends CommonCell2 {

    private GBRelativeLayout mView;
    private AuthorDefaultAvatarView mAuthorAvatar;
    private GBTextView mAuthor;
    private GBTextView mDate;
    private GBTextView mBody;
    private GBTextView mReport;

    /**
     * Set by initUI and refresh and read only when the report dialog's positive button is pressed,
     * so the report targets whatever comment the cell shows at that moment.
     */
    private String mSectionId;
    private String mCommentId;

    /**
     * Obtained from the hosting activity, so every cell in that activity shares one view model
     * instance.
     */
    private CommentViewModel mCommentViewModel;

    private static final int ID = R.layout.comment_list_cell;

    /**
     * Each constructor inflates the comment layout into R.id.cell_content and attaches it. That
     * container must already exist once the super constructor returns, or findViewById yields null
     * and the inflation has no parent.
     */
    public CommentListCell(Context context) {
        super(context);
        ViewGroup container = findViewById(R.id.cell_content);
        LayoutInflater inflate = LayoutInflater.from(context);
        inflate.inflate(ID, container, true);
    }

    public CommentListCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewGroup container = findViewById(R.id.cell_content);
        LayoutInflater inflate = LayoutInflater.from(context);
        inflate.inflate(ID, container, true);
    }

    public CommentListCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewGroup container = findViewById(R.id.cell_content);
        LayoutInflater inflate = LayoutInflater.from(context);
        inflate.inflate(ID, container, true);
    }

    public void initUI(CommentsListCellUIParameters cellParams) {
        super.initUI(cellParams.mBorderColor, cellParams.mDividerType, cellParams.mDividerColor);
        mSectionId = cellParams.mSectionId;
        // The cast requires the cell's context to be a FragmentActivity; any other context throws
        // ClassCastException here.
        mCommentViewModel = ViewModelProviders.of((FragmentActivity) getContext()).get(CommentViewModel.class);
        mView = findViewById(R.id.comment_rootView);
        mAuthorAvatar = findViewById(R.id.comment_author_avatar);
        mAuthor = findViewById(R.id.comment_author);
        mDate = findViewById(R.id.comment_date);
        mBody = findViewById(R.id.comment_body);
        mReport = findViewById(R.id.report_text);

        mView.setIsRtl(cellParams.mIsRtl);
        setBackgroundColor(cellParams.mListBackgroundColor);

        mAuthor.setGBSettingsFont(cellParams.mAuthorFont);
        mDate.setGBSettingsFont(cellParams.mDateFont);
        mBody.setGBSettingsFont(cellParams.mTextFont);

        // The report label starts from the date font with its size forced to 14. The size is set
        // on the object returned by CloneGBSettinsFont rather than on cellParams.mDateFont itself.
        GBSettingsFont reportFont = GBSettingsFont.CloneGBSettinsFont(cellParams.mDateFont);
        reportFont.setSize(14);
        mReport.setGBSettingsFont(reportFont);
        mReport.setText(Languages.getCommentReportLabel());

        mReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buildReportAlertDialog();
            }
        });
        // Right gravity is applied only in RTL mode; otherwise the gravity from the layout is left
        // as is.
        if (cellParams.mIsRtl) {
            mAuthor.setGravity(Gravity.RIGHT);
            mDate.setGravity(Gravity.RIGHT);
            mBody.setGravity(Gravity.RIGHT);
            mReport.setGravity(Gravity.RIGHT);
        }

        //Set author thumb visibility
        if (cellParams.mShowThumb) {
            mAuthorAvatar.setVisibility(VISIBLE);
        } else {
            mAuthorAvatar.setVisibility(GONE);
        }

        // The vertical padding comes from dimension resources and the horizontal padding is zero,
        // so the content spans the cell's full width.
        Resources res = getResources();
        int paddingTop, paddingBottom;
        paddingTop = res.getDimensionPixelOffset(R.dimen.comment_cell_padding_top);
        paddingBottom = res.getDimensionPixelOffset(R.dimen.comment_cell_padding_bottom);
        setCustomPadding(0,paddingTop,0,paddingBottom);
        showDivider(true);
    }

    public void refresh(GBComment comment, CommentsListCellUIParameters cellParams) {

        mAuthor.setText(comment.getAuthor());

        // The pattern's placeholders are replaced by locale-formatted parts of the same timestamp.
        // For example, "[DATE] - [HOUR]" becomes the short date, " - ", then the short time. If
        // the date cannot be parsed, both parts are empty and the text becomes " - ".
        // String.replace substitutes every occurrence of a placeholder.
        String dateText = cellParams.mCommentPattern;
        String formattedDate = formatDate(comment.getDate(), true);
        formattedDate = dateText.replace("[DATE]", formattedDate);
        formattedDate = formattedDate.replace("[HOUR]", formatDate(comment.getDate(), false));
        mDate.setText(formattedDate);

        mBody.setText(comment.getContent());

        // The avatar is only updated when thumbnails are enabled; initUI has already hidden the
        // avatar view otherwise.
        if (cellParams.mShowThumb) {
            mAuthorAvatar.setAvatarUI(comment.getAuthorAvatarUrl(), comment.getAuthor());
        }
        // Kept so the report dialog can send this comment's id.
        mCommentId = comment.getUnformattedId();
    }

    /**
     * Parses the raw date with the formatter list in CommonConstants.FORMATERS, then renders it in
     * the device's default locale using the SHORT style. displayDate selects the date part (true)
     * or the time part (false). A null parse result or any exception yields "".
     */
    private String formatDate(String dateToModify, boolean displayDate) {
        String toReturn = "";
        try {
            // The "Z" of a UTC value is kept: parseDate reads it as UTC.
            Date date = Utils.parseDate(dateToModify, CommonConstants.FORMATERS);
            if (date != null) {
                if (displayDate) {
                    toReturn = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault()).format(date);
                } else {
                    toReturn = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault()).format(date);
                }
            }
        } catch (Exception e) {
            // Unparseable date: an empty string is returned
        }
        return toReturn;
    }

    /**
     * The positive listener reads mSectionId and mCommentId when it is clicked, not when the
     * dialog is built. Cancel only dismisses the dialog and sends nothing.
     */
    private void buildReportAlertDialog() {
        new AlertDialog.Builder(getContext()).setTitle(Languages.getCommentReportPopupTitle())
                .setMessage(Languages.getCommentReportPopupText())
                .setPositiveButton(Languages.getCommentReportPopupReport(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Report comment
                                mCommentViewModel.sendReportRequest(mSectionId, mCommentId);
                            }
                        })
                .setNegativeButton(Languages.getGenericCancel(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
    }

    /**
     * Holds the per-section styling that initUI and refresh consume. generateParameters fills it
     * from Settings and returns the same instance, so it can be chained.
     */
    public static class CommentsListCellUIParameters extends CommonListCellBaseUIParameters {
        public GBSettingsFont mAuthorFont, mDateFont;
        public int mListBackgroundColor;
        public String mCommentPattern;

        @Override
        public CommonListCellBaseUIParameters generateParameters(String sectionId) {
            // The super call runs first, so the assignments below, including the inherited
            // mTextFont and mShowThumb, override anything it sets.
            super.generateParameters(sectionId);
            mCommentPattern = Settings.getGbsettingsSectionCommentsDate(sectionId);
            mListBackgroundColor = Settings.getGbsettingsSectionCommentsListbackgroundcolor(sectionId);
            // The opacity setting is merged into the background colour, so the cell receives a
            // single colour value with alpha.
            float opacity = Settings.getGbsettingsSectionCommentsListbackgroundopacity(sectionId);
            mListBackgroundColor = UiUtils.addOpacity(mListBackgroundColor, opacity);
            mAuthorFont = Settings.getGbsettingsSectionCommentsAuthorfont(sectionId);
            mDateFont = Settings.getGbsettingsSectionCommentsDatefont(sectionId);
            mTextFont = Settings.getGbsettingsSectionCommentsTextfont(sectionId);
            mShowThumb = Settings.getGbsettingsSectionCommentsShowthumb(sectionId);

            return this;
        }
    }
}
