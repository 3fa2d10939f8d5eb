/*
 * Shows a list of packages as expandable rows, each with a collapsed heading and a details
 * section. Binding fills the text fields and adds up each package's blueprint test counts into
 * three totals. The details buttons use the shared tempHolder so that opening one row first
 * collapses the row opened before it. The info buttons need network: they either store the package
 * id and name on the ExamEngine singleton and open the package screen, or show a dialog listing
 * the package's blueprints. The fragment given to the constructor is kept as an AddtoCart for cart
 * actions.
 */
package com.garrilin.aneeta.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrilin.aneeta.R;
import com.garrilin.aneeta.activities.DetailActivity;
import com.garrilin.aneeta.classes.AddtoCart;
import com.garrilin.aneeta.engine.ExamEngine;
import com.garrilin.aneeta.models.Blueprint;

import java.util.ArrayList;
import java.util.List;

public class PackageAdapter extends RecyclerView.Adapter<PackageAdapter.PackageViewHolder> {
    Context context;
    LayoutInflater inflater;
    List<com.garrilin.aneeta.models.Package> packages = new ArrayList<>();
    /**
     * Comes from casting the constructor's fragment, so a fragment that does not implement
     * AddtoCart throws ClassCastException when the adapter is built.
     */
    AddtoCart cart;
    /**
     * Holder whose details section was last opened by dropClick; all rows share it, which is how
     * only one row stays open.
     */
    PackageViewHolder tempHolder;
    /**
     * Per-bind scratch sums. They are adapter fields rather than locals, so they hold meaningful
     * values only during a single onBindViewHolder call.
     */
    int totalNoOfTest, takenNoOfTest, pendingNoOfTest;

    public PackageAdapter(Context context, List<com.garrilin.aneeta.models.Package> packages, Fragment fragment) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.packages = packages;
        cart = (AddtoCart) fragment;
    }

    @Override
    public PackageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.package_row, parent, false);
        PackageViewHolder holder = new PackageViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(PackageViewHolder holder, int position) {
        // Odd and even positions get different heading backgrounds so neighbouring rows alternate;
        // for example, position 3 gets secondary_text_white and position 4 gets colorPrimary.
        if (position % 2 != 0) {
            holder.heading_drop.setBackgroundDrawable(context.getResources().getDrawable(R.color.secondary_text_white));
        } else {
            holder.heading_drop.setBackgroundDrawable(context.getResources().getDrawable(R.color.colorPrimary));
        }

        // The first bind of position 0 seeds tempHolder, so the first dropClick has a row to
        // collapse; tempSetGONE reads tempHolder without a null check.
        if (position == 0 && tempHolder == null) {
            tempHolder = holder;
        }

        // Holders are recycled, so every bind starts collapsed; otherwise a holder that was open
        // for an earlier row would show this row's details open.
        holder.package_details_row.setVisibility(View.GONE);
        holder.heading_drop.setVisibility(View.VISIBLE);

        com.garrilin.aneeta.models.Package aPackage = packages.get(position);
        holder.aPackage = aPackage;
        // Reset needed because the fields still hold the sums from the previously bound row.
        totalNoOfTest = 0;
        takenNoOfTest = 0;
        pendingNoOfTest = 0;

        holder.title_dummy.setText(aPackage.getName());
        holder.title.setText(aPackage.getName());
        holder.packageName.setText(aPackage.getDescription());
        holder.packagePrice.setText("Rs. " + aPackage.getPrice());
        holder.packageOfferPrice.setText("Rs. " + aPackage.getPriceOffer());
        holder.packageAvailable.setText("Valid Till " + aPackage.getExpiryDate());

        // Example: blueprints with 5 and 3 tests give "8 Total Tests"; taken and pending are
        // summed the same way. An empty blueprint list gives 0 for all three.
        for (int i = 0; i < aPackage.getBlueprint().size(); i++) {
            Blueprint blueprint = aPackage.getBlueprint().get(i);
            totalNoOfTest += blueprint.getNoOfTest();
            takenNoOfTest += blueprint.getTestTaken();
            pendingNoOfTest += blueprint.getTestPending();

        }

        holder.totalTest.setText(totalNoOfTest + " Total Tests");
        holder.takenTest.setText(takenNoOfTest + " Taken Tests");
        holder.pendingTest.setText(pendingNoOfTest + " Pending Tests");
        // Kept on the holder so rowClick can pass this package's blueprints to the dialog.
        holder.blueprints = aPackage.getBlueprint();

        // Both info buttons share rowClick. The tag lets the listener get this row's holder back
        // from the clicked view.
        holder.more_info.setOnClickListener(rowClick);
        holder.more_info.setTag(holder);

        holder.more_info_dummy.setOnClickListener(rowClick);
        holder.more_info_dummy.setTag(holder);

        // details_dummy opens the details section and details closes it.
        holder.details_dummy.setOnClickListener(dropClick);
        holder.details_dummy.setTag(holder);

        holder.details.setOnClickListener(dropDownClick);
        holder.details.setTag(holder);
    }

    /**
     * Accordion open: collapses whatever tempHolder points to, makes this holder the new
     * tempHolder, then expands it. Tapping the open row again collapses and re-expands it, so it
     * stays open.
     */
    View.OnClickListener dropClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PackageViewHolder holder = ((PackageViewHolder) v.getTag());
            tempSetGONE();
            temp(holder);
            holder.package_details_row.setVisibility(View.VISIBLE);
            holder.heading_drop.setVisibility(View.GONE);
        }
    };

    private void temp(PackageViewHolder holder) {
        tempHolder = holder;
    }

    private void tempSetGONE() {
        tempHolder.package_details_row.setVisibility(View.GONE);
        tempHolder.heading_drop.setVisibility(View.VISIBLE);
    }

    /**
     * Collapses only this row. tempHolder may still point at it, and a later dropClick collapsing
     * it again has no visible effect.
     */
    View.OnClickListener dropDownClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PackageViewHolder holder = ((PackageViewHolder) v.getTag());
            holder.package_details_row.setVisibility(View.GONE);
            holder.heading_drop.setVisibility(View.VISIBLE);
        }
    };

    View.OnClickListener rowClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Offline taps only show the no-internet snackbar, whichever mode isMyPackage selects.
            if (ExamEngine.isNetworkAvailable(context)) {
                if (ExamEngine.getInstance().isMyPackage) {
                    PackageViewHolder holder = ((PackageViewHolder) v.getTag());
                    // Id and name are written to the singleton before startPackageactivity is
                    // called. The context cast means this branch requires the adapter to be built
                    // with a DetailActivity.
                    ExamEngine.getInstance().packageId = holder.aPackage.getId();
                    ExamEngine.getInstance().packageName = holder.aPackage.getName();
                    ((DetailActivity) context).startPackageactivity();
                }else {
                    PackageViewHolder holder = ((PackageViewHolder) v.getTag());
                    showBluePrintDialog(holder.blueprints);
                }


            } else {
                ExamEngine.getInstance().snackbarNoInternet(context);
            }
        }
    };

    /**
     * Stores the package id on the engine, then hands that same id to the cart.
     */
    View.OnClickListener cartClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PackageViewHolder holder = ((PackageViewHolder) v.getTag());

            ExamEngine.getInstance().packageId = holder.aPackage.getId();
            cart.addPackage(ExamEngine.getInstance().packageId);

        }
    };

    /**
     * Shows the dialog first, then sets up the list inside its view. The adapter is chosen by list
     * size: an empty list shows EmptyAdapter with a "No Test Available" message instead of
     * BluePrintAdapter.
     */
    public void showBluePrintDialog(List<Blueprint> blueprints) {
        LayoutInflater li = LayoutInflater.from(context);
        View promptsView = li.inflate(R.layout.blur_print_layout, null);

        final AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setView(promptsView);

        // show() returns the created dialog, which is kept so the close icon's listener can
        // dismiss it.
        final AlertDialog dialog = alert.show();
        RecyclerView blueprint_recyclerview = (RecyclerView) promptsView.findViewById(R.id.blue_print_view);
        blueprint_recyclerview.setLayoutManager(new LinearLayoutManager(context));

        ImageView close_dialog = (ImageView) promptsView.findViewById(R.id.close_dialog);
        close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("Close", "Click");
                dialog.dismiss();
            }
        });
        if (blueprints.size() > 0) {
            blueprint_recyclerview.setAdapter(new BluePrintAdapter(context, blueprints));
        } else {
            blueprint_recyclerview.setAdapter(new EmptyAdapter(context, "No Test Available"));
        }
    }

    @Override
    public int getItemCount() {
        return packages.size();
    }

    /**
     * The typeface field initializer runs before the constructor body, so the font is ready when
     * it is applied to each view.
     */
    public class PackageViewHolder extends RecyclerView.ViewHolder {
        com.garrilin.aneeta.models.Package aPackage;
        Typeface typeface = ExamEngine.getInstance().getTypeFace(context);
        LinearLayout packageRow, heading_drop, package_details_row, heading_drop_down;
        TextView packagePrice, packageAvailable, totalTest, takenTest, pendingTest, title, title_dummy, packageName, packageOfferPrice;
        Button more_info, more_info_dummy, details, details_dummy;
        List<Blueprint> blueprints = new ArrayList<>();

        public PackageViewHolder(View itemView) {
            super(itemView);
            packageRow = (LinearLayout) itemView.findViewById(R.id.rv_package_row);
            heading_drop = (LinearLayout) itemView.findViewById(R.id.heading_drop);
            package_details_row = (LinearLayout) itemView.findViewById(R.id.package_details_row);
            heading_drop_down = (LinearLayout) itemView.findViewById(R.id.heading_drop_down);
            packageName = (TextView) itemView.findViewById(R.id.package_name);
            packageOfferPrice = (TextView) itemView.findViewById(R.id.package_offer_price);
            packagePrice = (TextView) itemView.findViewById(R.id.package_price);
            packageAvailable = (TextView) itemView.findViewById(R.id.package_available);
            title_dummy = (TextView) itemView.findViewById(R.id.title_dummy);
            title = (TextView) itemView.findViewById(R.id.title);
            totalTest = (TextView) itemView.findViewById(R.id.total_test);
            takenTest = (TextView) itemView.findViewById(R.id.taken_tests);
            pendingTest = (TextView) itemView.findViewById(R.id.pending_tests);
            more_info = (Button) itemView.findViewById(R.id.more_info);
            more_info_dummy = (Button) itemView.findViewById(R.id.more_info_dummy);
            details = (Button) itemView.findViewById(R.id.details);
            details_dummy = (Button) itemView.findViewById(R.id.details_dummy);

            details_dummy.setTypeface(typeface);
            details.setTypeface(typeface);
            more_info_dummy.setTypeface(typeface);
            more_info.setTypeface(typeface);
            packagePrice.setTypeface(typeface);
            packageAvailable.setTypeface(typeface);
            totalTest.setTypeface(typeface);
            takenTest.setTypeface(typeface);
            title_dummy.setTypeface(typeface);
            title.setTypeface(typeface);
            pendingTest.setTypeface(typeface);
            packageOfferPrice.setTypeface(typeface);

            // ORing in the strike-through flag keeps the view's existing paint flags while
            // striking out the regular price next to the offer price.
            packagePrice.setPaintFlags(packagePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);


        }
    }
}
