/*
 * Shows country entries in a dialog with a search box, where each entry is a string "name-code"
 * shown as the name and "+code". Typing in edit_country filters the inner CountryAdapter's
 * displayed copy of the list. Tapping a row reports it to the ClickItemPosition passed in and
 * closes the dialog. The window size comes from getDisplayDimensions, which works out the usable
 * height from the display metrics and the system bar dimensions.
 */
package com.jaltanex.sherlynchopra.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.interfaces.ClickItemPosition;

import java.util.ArrayList;
import java.util.List;

public class CountryCustomDialog extends Dialog {
    private EditText edit_country;
    private RecyclerView rcv_countryList;
    private Context context;
    private List<String> countryListDialog;
    private CountryAdapter countryAdapter;
    private ClickItemPosition clickItemPosition;
    private LinearLayoutManager linearLayoutManager;

    public CountryCustomDialog(Context context, List<String> countryListDialog, ClickItemPosition clickItemPosition) {
        super(context);
        this.countryListDialog = countryListDialog;
        this.context = context;
        this.clickItemPosition = clickItemPosition;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_country);
        initViews();


        // getDisplayDimensions calls Display.getRealMetrics, which needs API 17, hence the
        // annotation on this method and on that one.
        Point point = getDisplayDimensions(context);


        int width = point.x;
        // Takes 60 px off the computed height, so 2320 becomes 2260; the width is the full display
        // width.
        int height = point.y-30-30;

        getWindow().setLayout(width, height);
        // Outside taps no longer close the dialog, but the back key still does because
        // onBackPressed below calls dismiss directly.
        setCancelable(false);
    }

    private void setListeners() {

        edit_country.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, with the whole current text as the query.
                countryAdapter.filterList(editable.toString());
            }
        });
    }

    private void initViews() {
        edit_country = (EditText) findViewById(R.id.edit_country);
        rcv_countryList = (RecyclerView) findViewById(R.id.rcv_countryList);
        rcv_countryList.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(context);
        rcv_countryList.setLayoutManager(linearLayoutManager);
        // The adapter is created before setListeners because the text watcher calls
        // countryAdapter.filterList.
        countryAdapter = new CountryAdapter(context, countryListDialog, clickItemPosition, CountryCustomDialog.this);
        rcv_countryList.setAdapter(countryAdapter);
        setListeners();

    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    /**
     * Keeps two lists: countryList is the caller's list as given and is never changed here, while
     * duplicateList is the displayed copy that filterList rebuilds.
     */
    public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.countryViewHolder> {
        private Context context;
        private List<String> countryList;
        private List<String> duplicateList;
        private CountryCustomDialog dialog;
        private ClickItemPosition clickItemPosition;

        public CountryAdapter(Context context, List<String> countryList, ClickItemPosition clickItemPosition, CountryCustomDialog countryCustomDialog) {
            this.context = context;
            this.countryList = countryList;
            this.dialog = countryCustomDialog;
            duplicateList = new ArrayList<>();
            duplicateList.addAll(countryList);
            this.clickItemPosition = clickItemPosition;

        }

        @NonNull
        @Override
        public countryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.items_spinner_views, viewGroup, false);

            return new countryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull countryViewHolder holder, int position) {
            // Positions index duplicateList, so after a search a row's position differs from its
            // place in the full list. Each entry needs a hyphen: "India-91" splits into "India"
            // and "91" and shows "+91", while an entry without one throws
            // ArrayIndexOutOfBoundsException on items[1].
            String sr = duplicateList.get(position);
            final String[] items = sr.split("-");
            holder.txt_title.setText(items[0]);
            holder.txt_title_code.setText("+"+items[1]);
            holder.rowParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports 0, the filtered position and the split parts, then closes the
                    // dialog, so one tap both selects and dismisses.
                    clickItemPosition.clickOnItem(0, position, items);
                    dialog.dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            return duplicateList.size();
        }

        public class countryViewHolder extends RecyclerView.ViewHolder {
            private TextView txt_title,txt_title_code;
            private RelativeLayout rowParent;

            public countryViewHolder(@NonNull View itemView) {
                super(itemView);
                txt_title = (TextView) itemView.findViewById(R.id.txt_title);
                txt_title_code = (TextView) itemView.findViewById(R.id.txt_title_code);

                rowParent = (RelativeLayout) itemView.findViewById(R.id.rowParent);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        // Shows the entries containing the given text, or all of them when it is empty
        public void filterList(String filterdNames) {
            if (filterdNames.equals("") || filterdNames.length() == 0) {
                duplicateList.clear();
                duplicateList.addAll(countryList);
                notifyDataSetChanged();
            } else {
                duplicateList.clear();

                for (int j = 0; j < countryList.size(); j++) {
                    // Only the entry is lowercased, not the query. "ind" matches "India-91"
                    // through the lowercase form and "Ind" through the raw form, but "IND" matches
                    // neither, and digits match the code part, so "91" also finds it.
                    if (countryList.get(j).contains(filterdNames) || countryList.get(j).toLowerCase().contains(filterdNames)) {
                        duplicateList.add(countryList.get(j));
                    }
                }
                notifyDataSetChanged();
            }

        }


    }

    /**
     * getMetrics gives the app-usable size and getRealMetrics the whole screen, and their height
     * difference decides whether the status bar is subtracted. With real 2400, display 2274 and
     * navigation bar 126, the difference equals the bar, so a status bar of 80 gives 2194. Any
     * other difference keeps the display height as it is.
     */
    @NonNull
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static Point getDisplayDimensions(Context context) {
        WindowManager windowManager
                = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        Display display =  windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        int displayWidth = outMetrics.widthPixels ;
        int displayHeight = outMetrics.heightPixels;

        // include status bar & navigation bar
        display.getRealMetrics(outMetrics);

        int realHeight = outMetrics.heightPixels;
        int statusBarHeight = getStatusBarHeight(context);
        int navigationBarHeight = getNavigationBarHeight(context);
        // no extra space or only the navigation bar is missing: the status bar is still counted in
        if (realHeight - displayHeight == 0 || realHeight - displayHeight == navigationBarHeight) {
            displayHeight = displayHeight - statusBarHeight;
        }
        return new Point(displayWidth, displayHeight);
    }

    /**
     * Looks up the platform dimension by name; getIdentifier returns 0 when it does not exist, and
     * the height is then 0.
     */
    public static int getStatusBarHeight(Context context) {
        int height = 0;
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
            height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

    /**
     * Same lookup as getStatusBarHeight for the navigation bar, giving 0 when the dimension is
     * absent.
     */
    public static int getNavigationBarHeight(Context context) {
        int nbHeight = 0;
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0)
            nbHeight = resources.getDimensionPixelSize(resourceId);
        return nbHeight;
    }
}
