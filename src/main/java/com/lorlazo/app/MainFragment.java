/*
 * Builds the home screen: a themed header with today's civil date, Hebrew date and weekly parsha,
 * a sponsor line, a three-column grid of navigation items from MyApplication's gridItems, and a
 * footer. On a fresh screen, onDataReady binds the footer views, inflates the header chosen by
 * theme.headerStyle and applies its colours. It then wires footer and sponsor views to the
 * activity's shared NavClickListener and builds the grid. Order matters: the theme step sets
 * gridTheme before setupGrid reads it, and header views exist only after inflateHeader. Each call
 * refreshes the dates, then loadSponsor waits on activity.ensureProviderThen before reading
 * userData.
 */
package com.lorlazo.app;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rustybrick.app.managed.ManagedFragment.ScreenState;
import com.rustybrick.jewishutil.JewishDate;
import com.rustybrick.jewishutil.ParshaInfo;
import com.rustybrick.util.Formats;
import com.rustybrick.util.Strings;
import com.rustybrick.widget.AutoShrinkTextView;
import com.rustybrick.widget.BaseViewHolder;
import com.lorlazo.app.model.GridItem;
import com.lorlazo.app1497.R;

public class MainFragment extends BaseFragment {

	public class MainSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

		@Override
		public int getSpanSize(int position) {
			// View type 0 takes one of the three columns and type 1 spans the whole row. The -1
			// branch is never reached, because getItemViewType returns only 0 or 1.
			switch (gridAdapter.getItemViewType(position)) {
			case 0:
				return 1;
			case 1:
				return 3;
			default:
				return -1;
			}
		}
	}

	public class ItemViewHolder extends BaseViewHolder implements View.OnClickListener {

		private LinearLayout itemLayout;
		private ImageView itemIcon;

		private TextView overlayText;
		private TextView itemText;

		/**
		 * The link and external flag are saved at bind time so a later click hands them to
		 * activity.handleLink.
		 */
		private String itemKey;
		private boolean itemExternal;

		private void bindViews() {
			itemLayout = findView(R.id.layoutItem);
			itemIcon = findView(R.id.ivItem);
			overlayText = findView(R.id.tvItemOverlay);
			itemText = findView(R.id.tvItem);
		}

		ItemViewHolder(View itemView) {
			super(itemView);

			bindViews();

			itemLayout.setOnClickListener(this);

		}

		@Override
		public void onClick(View v) {
			activity.handleLink(itemKey, itemExternal);
		}

		void bind(GridItem item) {
			// The resolved icon id is kept so it can be compared with the donate drawable below.
			int icon = item.getIconRes(itemIcon.getContext());
			itemIcon.setImageResource(icon);
			itemText.setText(item.title);
			itemKey = item.link;
			itemExternal = Strings.isTrue(item.external);

			// Only some item layouts contain the overlay, hence the null check. The donate tile
			// shows the currency symbol once userData is loaded. Every other case sets the overlay
			// to GONE explicitly, because recycled holders may still show it.
			if (overlayText != null)
				if (icon == R.drawable.donate && activity.userData != null) {
					overlayText.setVisibility(View.VISIBLE);
					overlayText.setText(activity.userData.info.currency);
				} else {
					overlayText.setVisibility(View.GONE);
				}
		}
	}

	public class GridAdapter extends RecyclerView.Adapter<ItemViewHolder> {

		private final GridItem[] items;
		private final int itemLayoutRes;
		private final int fullSpanLayoutRes;

		/**
		 * The theme only picks which pair of item layouts to inflate; LIGHT uses a separate
		 * footer-style full-span layout.
		 */
		GridAdapter(GridItem[] items, GridTheme theme) {
			this.items = items;
			switch (theme) {
			case LIGHT:
				itemLayoutRes = R.layout.item_grid_light;
				fullSpanLayoutRes = R.layout.item_grid_full_span_light_footer;
				break;
			case NORMAL:
			default:
				itemLayoutRes = R.layout.item_grid;
				fullSpanLayoutRes = R.layout.item_grid_full_span;
				break;
			}
		}

		public ItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
			View itemView;
			// Type 1 is the lone last item, which gets the full-span layout.
			if (viewType == 1) {
				itemView = LayoutInflater.from(parent.getContext()).inflate(fullSpanLayoutRes,
						parent, false);
			} else {
				itemView = LayoutInflater.from(parent.getContext()).inflate(itemLayoutRes,
						parent, false);
			}
			return new ItemViewHolder(itemView);
		}

		@Override
		public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createItemHolder(parent, viewType);
		}

		public void bindItemHolder(ItemViewHolder holder, int position) {
			holder.bind(items[position]);
		}

		@Override
		public void onBindViewHolder(ItemViewHolder holder,
				int position) {
			bindItemHolder(holder, position);
		}

		@Override
		public int getItemCount() {
			return items.length;
		}

		// A last item left alone in its row uses the full-span layout
		@Override
		public int getItemViewType(int position) {
			// With 7 items, 7 % 3 == 1, so position 6 is type 1 and fills its row. With 8 items
			// the last two stay type 0 and share a row, and with 6 every item is type 0.
			return (items.length % 3 == 1 && position == items.length - 1) ? 1 : 0;
		}
	}

	public enum HeaderType {
		DEFAULT,
		LIGHT_IMAGE_HEADER
	}

	public enum GridTheme {
		NORMAL,
		LIGHT
	}

	private HeaderType headerType;
	private GridTheme gridTheme;
	private GridAdapter gridAdapter;
	private RelativeLayout rootLayout;
	private FrameLayout headerFrame;
	private RecyclerView gridView;
	private RelativeLayout footerLayout;
	private TextView shareText;
	private ImageView poweredByImage;
	private TextView otherAppsText;

	private ImageView logoImage;
	private LinearLayout datesLayout;
	private AutoShrinkTextView englishDateView;
	private AutoShrinkTextView hebrewDateEngView;
	private AutoShrinkTextView hebrewDateHebView;
	private AutoShrinkTextView parshaView;
	private AutoShrinkTextView parshaHebView;
	private TextView sponsorView;
	private ImageView headerImage;

	private void bindViews() {
		rootLayout = findView(R.id.layRoot);
		headerFrame = findView(R.id.frameHeader);
		gridView = findView(R.id.navGrid);
		footerLayout = findView(R.id.layFooter);
		shareText = findView(R.id.tvShareAlt);
		poweredByImage = findView(R.id.ivPoweredByLorlaZo);
		otherAppsText = findView(R.id.tvOtherJewishApps);
	}

	private void bindDateViews() {
		logoImage = findView(R.id.ivLogo);
		datesLayout = findView(R.id.layoutDatesBg);
		englishDateView = findView(R.id.tvEnglishDate);
		hebrewDateEngView = findView(R.id.tvHebrewDateEng);
		hebrewDateHebView = findView(R.id.tvHebrewDateHeb);
		parshaView = findView(R.id.tvParsha);
		parshaHebView = findView(R.id.tvParshaHeb);
		sponsorView = findView(R.id.tvSponsor);
		headerImage = findView(R.id.ivHeader);
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
							  Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_main, container, false);
	}

	@Override
	protected void onDataReady(Bundle state, ScreenState screenState) {
		super.onDataReady(state, screenState);

		// Binding, theming, listeners and grid setup happen only on a fresh screen; the header
		// must not be inflated into headerFrame twice.
		if (!screenState.restored) {
			bindViews(); // footer views and grid view
			applyHeaderTheme(); // dates layout
			MainActivity.NavClickListener listener = activity.clickListener;
			poweredByImage.setOnClickListener(listener);
			otherAppsText.setOnClickListener(listener);
			shareText.setOnClickListener(listener);
			// The sponsor view may be absent, so it is guarded. Its text is cleared until
			// loadSponsor fills it.
			if (sponsorView != null) {
				sponsorView.setOnClickListener(listener);
				sponsorView.setText("");
			}
			setupGrid();
		}

		// Dates and the sponsor are refreshed on every call, restored or not.
		updateDates();
	}

	private void applyHeaderTheme() {
		// Any headerStyle other than "light_imageHeader" falls back to the default header and
		// normal theme.
		switch (MyApplication.get(activity).theme.headerStyle) {
			case "light_imageHeader":
				inflateHeader(HeaderType.LIGHT_IMAGE_HEADER);
				applyLightTheme();
				break;
			case "default":
			default:
				inflateHeader(HeaderType.DEFAULT);
				applyNormalTheme();
		}
	}

	private void inflateHeader(HeaderType headerType) {
		this.headerType = headerType;
		int layoutId;
		// Only the light image header resolves images. For DEFAULT both stay null, so the header
		// and logo images keep their layout drawables.
		Integer headerDrawableRes = null, logoDrawableRes = null;
		switch (headerType) {
		case LIGHT_IMAGE_HEADER:
			layoutId = R.layout.fragment_main_light_image_header;
			headerDrawableRes = ImageResolver.resolve(activity, MyApplication.get(activity).theme.headerImage);
			logoDrawableRes = ImageResolver.resolve(activity, MyApplication.get(activity).theme.logoImage);
			break;
		case DEFAULT:
		default:
			layoutId = R.layout.fragment_main_header_default;
			break;
		}
		// attachToRoot is true, so the header is added to headerFrame. bindDateViews must follow
		// it, since the date views live in that header.
		LayoutInflater.from(activity).inflate(layoutId, headerFrame, true);
		bindDateViews();
		if (null != headerDrawableRes)
			headerImage.setImageResource(headerDrawableRes);
		if (null != logoDrawableRes)
			logoImage.setImageResource(logoDrawableRes);
	}

	private void applyLightTheme() {
		rootLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.light_bg));

		int padding = activity.getResources().getDimensionPixelSize(R.dimen.gridPaddingTight);
		gridView.setPadding(padding, padding, padding, padding);
		gridTheme = GridTheme.LIGHT;

		Integer accentColor = MyApplication.get(activity).theme.getFooterColor();
		if (null != accentColor) {
			footerLayout.setBackgroundColor(accentColor);
			// headerType was set by inflateHeader, which always runs before the theme is applied.
			if (headerType == HeaderType.LIGHT_IMAGE_HEADER) {
				englishDateView.setBackgroundColor(accentColor);
			}
		}

		// The powered-by logo is tinted white, to sit on the footer colour.
		DrawableCompat.setTint(poweredByImage.getDrawable(), Color.WHITE);
	}

	private void applyNormalTheme() {
		gridTheme = GridTheme.NORMAL;

		// With no dates colour configured, the dates layout keeps its layout background.
		Integer accentColor = MyApplication.get(activity).theme.getDatesColor();
		if (null != accentColor)
			datesLayout.setBackgroundColor(accentColor);
	}

	private void setupGrid() {
		// gridTheme must already be set by applyLightTheme or applyNormalTheme, or the adapter's
		// switch receives null.
		gridAdapter = new GridAdapter(MyApplication.get(activity).gridItems, gridTheme);

		// Three columns match the span sizes returned by MainSpanSizeLookup: one per regular item,
		// three for a full-span item.
		GridLayoutManager manager = new GridLayoutManager(activity, 3);
		manager.setSpanSizeLookup(new MainSpanSizeLookup());

		gridView.setLayoutManager(manager);
		gridView.setNestedScrollingEnabled(false);
		gridView.setHasFixedSize(true);
		manager.setAutoMeasureEnabled(true);

		gridView.setAdapter(gridAdapter);
	}

	private void updateDates() {
		// A fresh JewishDate is created on each refresh, and the three date strings are read from
		// it before the Israel setting is applied.
		JewishDate jewishDate = new JewishDate();
		englishDateView.setText(Formats.dateFormat.format(jewishDate.calendar.getTime()));
		hebrewDateEngView.setText(jewishDate.getHebrewDateEnglish());
		hebrewDateHebView.setText(jewishDate.getHebrewDateHebrew());

		ParshaInfo parshaInfo = new ParshaInfo();
		// The Israel setting is applied just before calculate, so the parsha follows that setting.
		jewishDate.setInIsrael(MyApplication.get(activity).settings.inIsrael);

		parshaInfo.calculate(jewishDate);

		parshaView.setText(parshaInfo.getEnglishName());
		parshaHebView.setText(parshaInfo.getHebrewName());

		loadSponsor();
	}

	private void loadSponsor() {
		// The loading indicator is shown only while userData is missing, though the callback hides
		// it in every case.
		if (activity.userData == null)
			activity.showLoading();

		activity.ensureProviderThen(new Runnable() {

			@Override
			public void run() {
				activity.hideLoading();
				// Rebinding the grid lets the donate tile's currency overlay appear once userData
				// is available.
				gridAdapter.notifyDataSetChanged();
				if (sponsorView != null) {
					// Sponsor text takes precedence over the sponsor name; with neither, the view
					// is cleared.
					String sponsorText = activity.userData.info.sponsorText;
					if (!TextUtils.isEmpty(sponsorText)) {
						// Replaces the two-character sequence backslash-n with the system line
						// separator, so "A\nB" stored literally displays on two lines.
						String sponsorFormatted = sponsorText.replace("\\n",
								System.getProperty("line.separator"));
						sponsorView.setText(sponsorFormatted);
					} else {
						String sponsorName = activity.userData.info.sponsorName;
						if (TextUtils.isEmpty(sponsorName)) {
							sponsorView.setText("");
						} else {
							sponsorView.setText(String.format(activity
									.getString(R.string.sponsored_by_), sponsorName));
						}
					}
				}
			}

		});
	}

	@Override
	public String getTitle(Context context) {
		return "Example Shul";
	}

	@NonNull
	@Override
	public String getScreenName() {
		return "FragmentMain";
	}

}
