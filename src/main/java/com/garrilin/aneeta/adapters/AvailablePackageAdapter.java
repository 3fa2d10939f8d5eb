/*
 * Shows a list of purchasable packages in a RecyclerView, where each row starts collapsed to a
 * heading strip and expands into a details panel. The buy or sample-test button on the strip opens
 * the panel and collapses the row expanded before it, which is tracked in tempHolder. Every bind
 * stores the holder as the tag of its clickable views, so the shared click listeners can find the
 * row's package and its filtered blueprint list. Test and trial actions first check for a network,
 * then write the package id (and the trial flag) into the ExamEngine singleton before calling into
 * it. The info buttons open a dialog that lists the blueprints through BluePrintAdapter, or an
 * EmptyAdapter message when there are none.
 */
package com.garrilin.aneeta.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrilin.aneeta.R;
import com.garrilin.aneeta.engine.ExamEngine;
import com.garrilin.aneeta.activities.AvailablePackagesActivity;
import com.garrilin.aneeta.models.Blueprint;

import java.util.ArrayList;
import java.util.List;

public class AvailablePackageAdapter extends RecyclerView.Adapter<AvailablePackageAdapter.GridPackageHolder> {

    Context context;
    LayoutInflater inflater;
    List<com.garrilin.aneeta.models.Package> packages = new ArrayList<>();
    /**
     * One field for the whole adapter, reset and summed again on every bind, so it only ever holds
     * the total for the row bound most recently.
     */
    int totalNoOfTest;
    /**
     * The row that is treated as expanded; tempSetGONE collapses it, so it must be non-null before
     * any expand click, which the position-0 bind ensures.
     */
    GridPackageHolder tempHolder;

    AvailablePackagesActivity availablePackagesActivity;


    /**
     * The caller's list is kept by reference, not copied, so later changes to it are what
     * getItemCount and onBindViewHolder see.
     */
    public AvailablePackageAdapter(Context context, List<com.garrilin.aneeta.models.Package> packages, AvailablePackagesActivity availablePackagesActivity) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.packages = packages;
        this.availablePackagesActivity = availablePackagesActivity;
    }


    @Override
    public GridPackageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.available_package_row, parent, false);
        return new GridPackageHolder(view);
    }

    @Override
    public void onBindViewHolder(GridPackageHolder gridPackageHolder, int position) {

        // Rows alternate heading colours by position parity: position 3 is odd and gets
        // secondary_text_white, while position 4 gets colorPrimary.
        com.garrilin.aneeta.models.Package aPackage = packages.get(position);

        if (position % 2 != 0) {
            gridPackageHolder.heading_drop.setBackgroundDrawable(context.getResources().getDrawable(R.color.secondary_text_white));
        } else {
            gridPackageHolder.heading_drop.setBackgroundDrawable(context.getResources().getDrawable(R.color.colorPrimary));
        }

        // Seeds tempHolder so the first expand click has a row to collapse before any row has been
        // expanded. Only the first bind seeds it, so a later bind of position 0 does not lose the
        // expanded row.
        if (position == 0 && tempHolder == null) {
            this.tempHolder = gridPackageHolder;
        }

        // Every bind resets the row to collapsed, because a recycled holder may still show the
        // expanded panel of the package it displayed before.
        gridPackageHolder.package_details_row.setVisibility(View.GONE);
        gridPackageHolder.heading_drop.setVisibility(View.VISIBLE);

        gridPackageHolder.aPackage = aPackage;
        // a recycled holder still carries the blueprints of its previous package
        gridPackageHolder.blueprints.clear();
        totalNoOfTest = 0;
        gridPackageHolder.title.setText(aPackage.getName());

        gridPackageHolder.title_dummy.setText(aPackage.getName());

        gridPackageHolder.packageMessage.setText(aPackage.getMessage());

        if (aPackage.getMessage2() != null) {
            gridPackageHolder.packageMessage2.setText(aPackage.getMessage2());
            gridPackageHolder.packageMessage2.setVisibility(View.VISIBLE);
        } else {
            gridPackageHolder.packageMessage2.setVisibility(View.GONE);
        }

        gridPackageHolder.packageName.setText(aPackage.getDescription());

        // packagePrice is struck through in the holder, so it reads as the old price next to the
        // offer price, for example "Rs. 999" crossed out beside "Rs. 499".
        gridPackageHolder.packagePrice.setText("Rs. " + aPackage.getPrice());
        gridPackageHolder.packageOfferPrice.setText("Rs. " + aPackage.getPriceOffer());
        gridPackageHolder.packageAvailable.setText("Available Till " + aPackage.getExpiryDate());

        // Sums the test counts of all blueprints; counts of 5, 0, 3 and 2 give 10.
        for (int i = 0; i < aPackage.getBlueprint().size(); i++) {
            Blueprint blueprint = aPackage.getBlueprint().get(i);
            totalNoOfTest = totalNoOfTest + blueprint.getNoOfTest();
        }

        // Slots 0 to 3 are read by fixed index (year-wise, subject-wise, topic-wise, model), so
        // the package needs at least four blueprints. A slot is shown, and added to the holder's
        // list, only when its count is above zero. With counts 5, 0, 3, 0 the row shows two lines
        // and the info dialog lists slots 0 and 2.
        if (aPackage.getBlueprint().get(0).getNoOfTest() > 0) {
            gridPackageHolder.year_wise_test.setText(aPackage.getBlueprint().get(0).getNoOfTest() + " Tests");
            gridPackageHolder.year_wise_test.setVisibility(View.VISIBLE);
            gridPackageHolder.year_wise_title.setVisibility(View.VISIBLE);
            gridPackageHolder.blueprints.add(aPackage.getBlueprint().get(0));
        } else {
            gridPackageHolder.year_wise_test.setVisibility(View.GONE);
            gridPackageHolder.year_wise_title.setVisibility(View.GONE);
        }
        if (aPackage.getBlueprint().get(1).getNoOfTest() > 0) {
            gridPackageHolder.subject_wise_tests.setText(aPackage.getBlueprint().get(1).getNoOfTest() + " Tests");
            gridPackageHolder.subject_wise_tests.setVisibility(View.VISIBLE);
            gridPackageHolder.subject_wise_title.setVisibility(View.VISIBLE);
            gridPackageHolder.blueprints.add(aPackage.getBlueprint().get(1));

        } else {
            gridPackageHolder.subject_wise_tests.setVisibility(View.GONE);
            gridPackageHolder.subject_wise_title.setVisibility(View.GONE);
        }
        if (aPackage.getBlueprint().get(2).getNoOfTest() > 0) {
            gridPackageHolder.topic_wise_test.setText(aPackage.getBlueprint().get(2).getNoOfTest() + " Tests");
            gridPackageHolder.topic_wise_test.setVisibility(View.VISIBLE);
            gridPackageHolder.topic_wise_title.setVisibility(View.VISIBLE);
            gridPackageHolder.blueprints.add(aPackage.getBlueprint().get(2));
        } else {
            gridPackageHolder.topic_wise_test.setVisibility(View.GONE);
            gridPackageHolder.topic_wise_title.setVisibility(View.GONE);
        }

        if (aPackage.getBlueprint().get(3).getNoOfTest() > 0) {
            gridPackageHolder.model_test.setText(aPackage.getBlueprint().get(3).getNoOfTest() + " Tests");
            gridPackageHolder.model_test.setVisibility(View.VISIBLE);
            gridPackageHolder.model_title.setVisibility(View.VISIBLE);
            gridPackageHolder.blueprints.add(aPackage.getBlueprint().get(3));
        } else {
            gridPackageHolder.model_test.setVisibility(View.GONE);
            gridPackageHolder.model_title.setVisibility(View.GONE);
        }


        // Both trial buttons get the same label; startTrail reads the same flag again when clicked
        // and shows a toast instead of starting a trial.
        if (gridPackageHolder.aPackage.getLimitExceed()) {

            gridPackageHolder.take_trial_dummy.setText("Limit Exceeded");
            gridPackageHolder.takeTrial.setText("Limit Exceeded");

        } else {
            gridPackageHolder.take_trial_dummy.setText("Sample Test");
            gridPackageHolder.takeTrial.setText("Sample Test");
        }

        // A store package hides both buy buttons and shows the take-test button, while any other
        // package shows the opposite. startTest acts only on store packages.
        if (aPackage.getStorePackage()) {
            gridPackageHolder.buyNowButton.setVisibility(View.GONE);
            gridPackageHolder.buyNowButtonDummy.setVisibility(View.GONE);
            gridPackageHolder.take_test_dummy.setVisibility(View.VISIBLE);

        } else {
            gridPackageHolder.buyNowButton.setVisibility(View.VISIBLE);
            gridPackageHolder.buyNowButtonDummy.setVisibility(View.VISIBLE);
            gridPackageHolder.take_test_dummy.setVisibility(View.GONE);

        }


        // The listeners are single instances shared by every row, so the tag is how each click
        // finds its own holder, and through it the package set on the holder at the latest bind.
        gridPackageHolder.buyNowButtonDummy.setOnClickListener(buyDropClick);
        gridPackageHolder.buyNowButtonDummy.setTag(gridPackageHolder);

        gridPackageHolder.buyNowButton.setOnClickListener(cartClick);
        gridPackageHolder.buyNowButton.setTag(gridPackageHolder);

        gridPackageHolder.packageRow.setOnClickListener(rowClick);
        gridPackageHolder.packageRow.setTag(gridPackageHolder);

        gridPackageHolder.take_test_dummy.setOnClickListener(startTest);
        gridPackageHolder.take_test_dummy.setTag(gridPackageHolder);

        gridPackageHolder.details.setOnClickListener(dropDownClick);
        gridPackageHolder.details.setTag(gridPackageHolder);

        gridPackageHolder.more_info.setOnClickListener(infoClick);
        gridPackageHolder.more_info.setTag(gridPackageHolder);

        gridPackageHolder.take_trial_dummy.setOnClickListener(trailDropClick);
        gridPackageHolder.take_trial_dummy.setTag(gridPackageHolder);

        gridPackageHolder.more_info_text.setOnClickListener(infoClick);
        gridPackageHolder.more_info_text.setTag(gridPackageHolder);

        gridPackageHolder.takeTrial.setOnClickListener(startTrail);
        gridPackageHolder.takeTrial.setTag(gridPackageHolder);


    }


    /**
     * Needs a network. For store packages only, it sets the engine's packageId and then passes the
     * package's full blueprint list, including zero-count slots, which the info dialog leaves out.
     */
    View.OnClickListener startTest = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ExamEngine.isNetworkAvailable(context)) {
                GridPackageHolder packageHolder = (GridPackageHolder) v.getTag();
                if (packageHolder.aPackage.getStorePackage()) {
                    ExamEngine.getInstance().packageId = packageHolder.aPackage.getId();
                    ExamEngine.getInstance().showAlertDialogTest(context, packageHolder.aPackage.getBlueprint());
                }


            } else {
                ExamEngine.getInstance().snackbarNoInternet(context);

            }

        }
    };


    /**
     * Needs a network. A package over its limit only gets a toast; otherwise the engine is put in
     * trial mode with this package id before getTrails runs.
     */
    View.OnClickListener startTrail = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ExamEngine.isNetworkAvailable(context)) {

                GridPackageHolder packageHolder = (GridPackageHolder) v.getTag();
                if (packageHolder.aPackage.getLimitExceed()) {
                    Toast.makeText(context, "You have exceed the limit to this package", Toast.LENGTH_SHORT).show();
                } else {
                    ExamEngine.getInstance().isTrialExam = true;
                    ExamEngine.getInstance().packageId = packageHolder.aPackage.getId();
                    ExamEngine.getInstance().getTrails(context);
                }
            } else {
                ExamEngine.getInstance().snackbarNoInternet(context);

            }
        }
    };


    /**
     * Shared by the more-info button and its text, and it shows only the blueprints with tests
     * that were collected at bind time.
     */
    View.OnClickListener infoClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            GridPackageHolder packageHolder = (GridPackageHolder) v.getTag();
            showBluePrintDialog(packageHolder.blueprints);

        }
    };

    /**
     * Collapses the previously expanded row, records this one as expanded, then opens the panel
     * with the buy button visible and the trial button hidden.
     */
    View.OnClickListener buyDropClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            GridPackageHolder packageHolder = (GridPackageHolder) v.getTag();
            tempSetGONE();
            temp(packageHolder);
            packageHolder.buyNowButton.setVisibility(View.VISIBLE);
            packageHolder.takeTrial.setVisibility(View.GONE);
            packageHolder.package_details_row.setVisibility(View.VISIBLE);
            packageHolder.heading_drop.setVisibility(View.GONE);


        }
    };

    /**
     * Same as buyDropClick, but it opens the panel with the trial button visible and the buy
     * button hidden.
     */
    View.OnClickListener trailDropClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            GridPackageHolder packageHolder = (GridPackageHolder) v.getTag();
            tempSetGONE();
            temp(packageHolder);

            packageHolder.buyNowButton.setVisibility(View.GONE);
            packageHolder.takeTrial.setVisibility(View.VISIBLE);
            packageHolder.package_details_row.setVisibility(View.VISIBLE);
            packageHolder.heading_drop.setVisibility(View.GONE);


        }
    };

    /**
     * Collapses only this row. If it was the recorded row, tempHolder still points to it, and the
     * next expand collapses it again with no visible change.
     */
    View.OnClickListener dropDownClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            GridPackageHolder packageHolder = (GridPackageHolder) v.getTag();

            packageHolder.package_details_row.setVisibility(View.GONE);
            packageHolder.heading_drop.setVisibility(View.VISIBLE);


        }
    };

    /**
     * Puts the recorded holder back to its collapsed state; if that holder has since been rebound,
     * the row now showing in it is the one that gets collapsed.
     */
    private void tempSetGONE() {
        tempHolder.package_details_row.setVisibility(View.GONE);
        tempHolder.heading_drop.setVisibility(View.VISIBLE);
    }

    private void temp(GridPackageHolder holder) {
        this.tempHolder = holder;
    }

    View.OnClickListener rowClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };


    /**
     * With a network, the buy button shows the engine's package-not-available snackbar; without
     * one, it shows the no-internet snackbar.
     */
    View.OnClickListener cartClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ExamEngine.isNetworkAvailable(context)) {

                GridPackageHolder packageHolder = (GridPackageHolder) v.getTag();


                ExamEngine.getInstance().snackbarPackageNotAvailable(context);


            } else {
                ExamEngine.getInstance().snackbarNoInternet(context);
            }

        }
    };

    private void showBluePrintDialog(List<Blueprint> blueprintList) {

        // Inflated with no parent because the dialog supplies the container for the view.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.blur_print_layout, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);

        // show() builds and displays the dialog at once; the list is filled afterwards through
        // dialogView, which the dialog already holds.
        final AlertDialog dialog = builder.show();

        RecyclerView bluePrintView = (RecyclerView) dialogView.findViewById(R.id.blue_print_view);
        bluePrintView.setLayoutManager(new LinearLayoutManager(context));


        ImageView closedialog = (ImageView) dialogView.findViewById(R.id.close_dialog);

        closedialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("Close", "Click");
                dialog.dismiss();
            }
        });


        // An empty list, meaning all four counts were zero, gets an EmptyAdapter with a message
        // instead of blank rows.
        if (blueprintList.size() > 0) {
            BluePrintAdapter bluePrintAdapter = new BluePrintAdapter(context, blueprintList);
            bluePrintView.setAdapter(bluePrintAdapter);
        } else {
            bluePrintView.setAdapter(new EmptyAdapter(context, "No Test Available"));
        }

    }


    @Override
    public int getItemCount() {
        return packages.size();
    }

    /**
     * Looks up each view of the row once and applies the engine's typeface; the typeface field
     * initializer runs after super() and before this body, so it is ready here.
     */
    public class GridPackageHolder extends RecyclerView.ViewHolder {
        TextView title, more_info_text, title_dummy, packageName, packagePrice, packageOfferPrice, packageAvailable;
        TextView packageMessage, packageMessage2, year_wise_title, year_wise_test, subject_wise_title, subject_wise_tests, topic_wise_title, topic_wise_test, model_title, model_test;

        Button buyNowButton, buyNowButtonDummy, more_info, take_trial_dummy, details, takeTrial, take_test_dummy;
        LinearLayout packageRow, package_details_row, heading_drop, heading_drop_down;


        com.garrilin.aneeta.models.Package aPackage;
        List<Blueprint> blueprints = new ArrayList<>();
        Typeface typeface = ExamEngine.getInstance().getTypeFace(context);

        public GridPackageHolder(View itemView) {
            super(itemView);

            packageRow = (LinearLayout) itemView.findViewById(R.id.rv_package_row);
            heading_drop = (LinearLayout) itemView.findViewById(R.id.heading_drop);
            package_details_row = (LinearLayout) itemView.findViewById(R.id.package_details_row);
            heading_drop_down = (LinearLayout) itemView.findViewById(R.id.heading_drop_down);

            title = (TextView) itemView.findViewById(R.id.title);
            more_info_text = (TextView) itemView.findViewById(R.id.more_info_text);
            title_dummy = (TextView) itemView.findViewById(R.id.title_dummy);
            packageName = (TextView) itemView.findViewById(R.id.package_name);
            packageOfferPrice = (TextView) itemView.findViewById(R.id.package_offer_price);

            packagePrice = (TextView) itemView.findViewById(R.id.package_price);
            packageAvailable = (TextView) itemView.findViewById(R.id.package_available);

            packageMessage = (TextView) itemView.findViewById(R.id.package_message);
            packageMessage2 = (TextView) itemView.findViewById(R.id.package_message2);

            subject_wise_title = (TextView) itemView.findViewById(R.id.subject_wise_title);
            subject_wise_tests = (TextView) itemView.findViewById(R.id.subject_wise_tests);
            topic_wise_title = (TextView) itemView.findViewById(R.id.topic_wise_title);
            topic_wise_test = (TextView) itemView.findViewById(R.id.topic_wise_test);
            year_wise_title = (TextView) itemView.findViewById(R.id.year_wise_title);
            year_wise_test = (TextView) itemView.findViewById(R.id.year_wise_test);
            model_title = (TextView) itemView.findViewById(R.id.model_title);
            model_test = (TextView) itemView.findViewById(R.id.model_test);

            more_info = (Button) itemView.findViewById(R.id.more_info);
            take_trial_dummy = (Button) itemView.findViewById(R.id.take_trial_dummy);
            takeTrial = (Button) itemView.findViewById(R.id.take_trial);
            take_test_dummy = (Button) itemView.findViewById(R.id.take_test_dummy);
            details = (Button) itemView.findViewById(R.id.details);


            buyNowButton = (Button) itemView.findViewById(R.id.buy_now_button);
            buyNowButtonDummy = (Button) itemView.findViewById(R.id.buy_now_button_dummy);

            packageMessage.setTypeface(typeface);
            subject_wise_title.setTypeface(typeface);
            topic_wise_title.setTypeface(typeface);
            year_wise_title.setTypeface(typeface);
            model_title.setTypeface(typeface);

            packageName.setTypeface(typeface);
            packagePrice.setTypeface(typeface);
            packageAvailable.setTypeface(typeface);
            subject_wise_tests.setTypeface(typeface);
            topic_wise_test.setTypeface(typeface);
            year_wise_test.setTypeface(typeface);
            model_test.setTypeface(typeface);
            packageOfferPrice.setTypeface(typeface);
            buyNowButton.setTypeface(typeface);
            buyNowButtonDummy.setTypeface(typeface);
            take_test_dummy.setTypeface(typeface);
            details.setTypeface(typeface);
            take_trial_dummy.setTypeface(typeface);

            more_info.setTypeface(typeface);
            title_dummy.setTypeface(typeface);
            title.setTypeface(typeface);

            buyNowButton.setTypeface(typeface);

            packageMessage2.setTypeface(typeface, Typeface.BOLD);
            packageMessage2.setTypeface(typeface, Typeface.BOLD);

            takeTrial.setTypeface(typeface);

            // ORs in the strike-through flag so the paint flags already set on the text are kept.
            packagePrice.setPaintFlags(packagePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // Attaches the flash_leave_now animation, loaded through the item view's context, to
            // the second message.
            packageMessage2.setAnimation(AnimationUtils.loadAnimation(itemView.getContext(), R.anim.flash_leave_now));


        }
    }
}
