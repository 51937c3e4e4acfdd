/*
 * Runs a product filter screen with four criteria: kind, brand, size and price. A two-page
 * ViewPager shows a summary of the current choices on page1 and one picker at a time on page2.
 * Each picker replaces the handlers on tv_cancel (and, for size, tv_finish), and returning to page
 * 0 through setCurrentItem puts the page-1 handlers back. Finish on page 0 returns the four chosen
 * strings to the caller with result code 181. The kind picker also writes the chosen category id
 * to PreferenceUtils.
 */
package com.zenvoro.kkh.home.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.BrandsBean;
import com.zenvoro.kkh.bean.CategoryBean;
import com.zenvoro.kkh.bean.CheckSizeBean;
import com.zenvoro.kkh.home.search.adapter.ChoseKindAdapter;
import com.zenvoro.kkh.home.search.adapter.PriceAdapter;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.utils.ViewHolder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页的服类型选择 筛选
 */
public class ChoseActivity extends BaseActivity
{
	/**
	 * Has exactly two pages. Swiping is blocked, so pages change only through setCurrentItem
	 * calls.
	 */
	@ViewInject(R.id.view_pager)
	private ViewPager	view_pager;

	@ViewInject(R.id.tv_qingkong)
	private TextView		tv_cancel;

	@ViewInject(R.id.tv_wancheng)
	private TextView		tv_finish;

	/**
	 * Both pages are inflated by hand rather than injected, so their child views are looked up
	 * with findViewById in setViewPager.
	 */
	private View			page1, page2;

	private TextView		tvKind, tvBrand, tvSize, tvPrice;

	
	/** 分类商品列表 */
	private ExpandableListView	mKindListView;

	/** 分类的商品列表的适配器 */
	private ChoseKindAdapter	mKindAdapter;

	private ListView			brandListView;
	private View brandPage,sizePage;
	private BrandAdapter		adapter;

	private ListView			priceListView;

	/**
	 * Start values come from the intent and are tested with isEmpty before use, so the caller must
	 * supply all four extras.
	 */
	private String brands,	kinds,	prices,	sizes;
	private GridView	 gvCloth, gvTrouser, gvShoes;
	/**
	 * Three instances of the same inner adapter, each owning its own array, so checked flags are
	 * kept per size group.
	 */
	private ClothGridAdapter clothGridAdapter, trouserGridAdapter, shoesGridAdapter;

	@Override
	public void initView( Bundle savedInstanceState )
	{
		setContentView(R.layout.activity_chose);
		page1 = LayoutInflater.from(baseContext).inflate(
				R.layout.choose_page1, null);
		page2 = LayoutInflater.from(baseContext).inflate(
				R.layout.chose_page2, null);
		// Injection runs after setContentView so the annotated fields resolve against the activity
		// layout.
		ViewUtils.inject(this);
		kinds=(getIntent().getStringExtra("kinds"));
		brands=(getIntent().getStringExtra("brand"));
		sizes=(getIntent().getStringExtra("size"));
		prices=(getIntent().getStringExtra("price"));
		setViewPager();
	}

	private void setViewPager()
	{
		tvKind = (TextView) page1.findViewById(R.id.tv_kind);
		tvBrand = (TextView) page1.findViewById(R.id.tv_brand);
		tvSize = (TextView) page1.findViewById(R.id.tv_size);
		tvPrice = (TextView) page1.findViewById(R.id.tv_price);
		LinearLayout kind = (LinearLayout) page1.findViewById(R.id.kind);
		LinearLayout brand = (LinearLayout) page1.findViewById(R.id.brand);
		LinearLayout size = (LinearLayout) page1.findViewById(R.id.size);
		LinearLayout price = (LinearLayout) page1.findViewById(R.id.price);
	

		mKindListView = (ExpandableListView) page2
				.findViewById(R.id.list_view);
		mKindListView.setGroupIndicator(null); // 设置去掉那个箭头

		// An empty kind is shown as "全部", while the other empty criteria show blank text. If the
		// user does not change kind, finish sends "全部" as the kind.
		if (kinds.isEmpty()) {
			tvKind.setText("全部");
		} else {
			tvKind.setText(kinds);
		}

		if(brands.isEmpty()){
			tvBrand.setText("");
		}else{
			tvBrand.setText(brands);
		}
		if(sizes.isEmpty()){
			tvSize.setText("");
		}else{
			tvSize.setText(sizes);
		}
		if(prices.isEmpty()){
			tvPrice.setText("");
		}else{
			tvPrice.setText(prices);
		}
		// Starts with an empty list; choseKind swaps in a new adapter once the categories arrive.
		mKindAdapter = new ChoseKindAdapter(this, new ArrayList<>());
		mKindListView.setAdapter(mKindAdapter);
		
		brandListView = (ListView) page2.findViewById(R.id.brand_list_view);
		brandPage=page2.findViewById(R.id.brand_page);
		sizePage=page2.findViewById(R.id.size_page);
		adapter = new BrandAdapter(this);
		brandListView.setAdapter(adapter);
		gvCloth = (GridView) page2.findViewById(R.id.gv_cloth);
		gvTrouser = (GridView) page2.findViewById(R.id.gv_trouser);
		gvShoes = (GridView) page2.findViewById(R.id.gv_shoes);
		
		//规格界面
		CheckSizeBean[] cloths= {new CheckSizeBean("XXS"),new CheckSizeBean("XS"),new CheckSizeBean("S"),new CheckSizeBean("M"),
				new CheckSizeBean("L"),new CheckSizeBean("XL"),new CheckSizeBean("XXL"),new CheckSizeBean("均码")};
		CheckSizeBean[] trousers= {new CheckSizeBean("23"),new CheckSizeBean("24"),new CheckSizeBean("25"),new CheckSizeBean("26"),
				new CheckSizeBean("27"),new CheckSizeBean("28"),new CheckSizeBean("29"),new CheckSizeBean("30"),
				new CheckSizeBean("31"),new CheckSizeBean("32")};
		CheckSizeBean[] shoes= {new CheckSizeBean("33"),new CheckSizeBean("34"),new CheckSizeBean("35"),new CheckSizeBean("36"),
				new CheckSizeBean("37"),new CheckSizeBean("38"),new CheckSizeBean("39"),new CheckSizeBean("40"),
				new CheckSizeBean("41"),new CheckSizeBean("42")};
		// Each grid adapter gets its own CheckSizeBean array, so toggling a size in one group does
		// not affect the others.
		clothGridAdapter = new ClothGridAdapter(cloths);
		trouserGridAdapter = new ClothGridAdapter(trousers);
		shoesGridAdapter = new ClothGridAdapter(shoes);
		gvCloth.setAdapter(clothGridAdapter);
		gvTrouser.setAdapter(trouserGridAdapter);
		gvShoes.setAdapter(shoesGridAdapter);

		priceListView = (ListView) page2.findViewById(R.id.price_list_view);
		final PriceAdapter priceAdapter = new PriceAdapter(this);
		priceListView.setAdapter(priceAdapter);
		// Picking a price writes it to the summary and goes straight back to page 0; this picker
		// needs no finish step.
		priceListView.setOnItemClickListener( ( parent , view , position ,
				id ) ->
		{
			String item = priceAdapter.getItem(position);
			tvPrice.setText(item);
			setCurrentItem(0);
		});

		kind.setOnClickListener( v -> choseKind() );
		brand.setOnClickListener( v -> choseBrand() );
		size.setOnClickListener( v -> choseSize());
		price.setOnClickListener( v -> chosePrice() );

		// Returning true consumes every touch on the pager, which disables paging by swipe.
		view_pager.setOnTouchListener( ( v , event ) -> true );
		view_pager.setAdapter(new PagerAdapter()
		{

			@Override
			public int getCount()
			{
				return 2;
			}

			@Override
			public boolean isViewFromObject( View arg0 , Object arg1 )
			{
				return arg0 == arg1;
			}

			@Override
			public void destroyItem( ViewGroup container , int position ,
					Object object )
			{
				container.removeView((View) object);
			}

			@Override
			public Object instantiateItem( ViewGroup container , int position )
			{
				// Reuses the two prebuilt views instead of creating new ones, and destroyItem
				// detaches them again, so each view object stays the same.
				container.addView(position == 0 ? page1 : page2);
				return position == 0 ? page1 : page2;
			}
		});
		// Installs the page-1 cancel and finish handlers before the user taps anything.
		resetClickListener();
	}

	/** 初始化页2 */
	private void resetPage2()
	{
		// Hides all four pickers so the caller can then show exactly one of them.
		brandPage.setVisibility(View.GONE);
		mKindListView.setVisibility(View.GONE);
		sizePage.setVisibility(View.GONE);
		priceListView.setVisibility(View.GONE);
	}

	/** 选择规格 */
	private void choseSize()
	{
		resetPage2();
		sizePage.setVisibility(View.VISIBLE);
		view_pager.setCurrentItem(1);

		// Joins the checked sizes in order (clothes, then trousers, then shoes) with commas. For
		// example, S, M and 38 give "S,M,38,", and the trailing comma is then cut off.
		tv_finish.setOnClickListener( v ->
		{
			//规格确定
			String select ="";
			List<String> selected = clothGridAdapter.getSelected();
			List<String> selected1 = trouserGridAdapter.getSelected();
			List<String> selected2 = shoesGridAdapter.getSelected();
			for (int i = 0; i < selected.size(); i++) {
				select += selected.get(i)+",";
			}
			for (int i = 0; i < selected1.size(); i++) {
				select += selected1.get(i)+",";
			}
			for (int i = 0; i < selected2.size(); i++) {
				select += selected2.get(i)+",";
			}
			if (select.length() > 0) {
				select = select.substring(0,select.length() - 1);
			}
			tvSize.setText(select);
			setCurrentItem(0);
		});

		// Clears only the summary text; the grids keep their checked flags, so reopening the
		// picker shows the earlier checks.
		tv_cancel.setOnClickListener( v ->
		{
			setCurrentItem(0);
			tvSize.setText("");
		});
	}

	/** 选择价格 */
	private void chosePrice()
	{
		resetPage2();
		priceListView.setVisibility(View.VISIBLE);
		view_pager.setCurrentItem(1);

		tv_cancel.setOnClickListener( v ->
		{
			setCurrentItem(0);
			tvPrice.setText("");
		});
	}

	/** 选择品牌 */
	private void choseBrand()
	{
		resetPage2();
		brandPage.setVisibility(View.VISIBLE);
		view_pager.setCurrentItem(1);
		// Brands are fetched again each time this picker opens. A response whose code is not
		// "success" shows its msg as a toast, and a request error is ignored.
		InteractionUtil.getInstance().getBrands( result -> {
			com.zenvoro.kkh.bean.BrandsBean mBrandsBean = GsonUtil.jsonToBean(result, com.zenvoro.kkh.bean.BrandsBean.class);
			if (mBrandsBean.code.equals("success")) {
				adapter.setData(mBrandsBean.list);
			} else {
				ToastUtil.showToastText(mBrandsBean.msg);
			}
		}, (e, msg) -> {

		});

		// Returns to page 0 first, which restores the page-1 handlers, and then writes the chosen
		// brand into the summary.
		brandListView.setOnItemClickListener( ( AdapterView<?> parent , View view ,
				int position , long id ) ->
		{
			setCurrentItem(0);
			tvBrand.setText(adapter.getItem(position));
		} );

		tv_cancel.setOnClickListener( v ->
		{
			setCurrentItem(0);
			tvBrand.setText("");
		});
	}

	/** 选择类型 */
	private void choseKind()
	{
		resetPage2();
		mKindListView.setVisibility(View.VISIBLE);
		view_pager.setCurrentItem(1);
		// On success, both the list's adapter and the mKindAdapter field are replaced, so the
		// child-click handler below reads the fresh data.
		InteractionUtil.getInstance().getCategories(result -> {
			CategoryBean mCategoriesBean = GsonUtil.jsonToBean(result, CategoryBean.class);
			if (mCategoriesBean.code.equals("success")) {
				mKindListView.setAdapter(mKindAdapter = new ChoseKindAdapter(baseContext, mCategoriesBean.list));
			} else {
				ToastUtil.showToastText(mCategoriesBean.msg);
			}
		});
		mKindListView.setOnChildClickListener( ( ExpandableListView parent ,
				View view , int groupPosition , int childPosition , long id ) ->
		{

			setCurrentItem(0);
			tvKind.setText(mKindAdapter.getChild(groupPosition, childPosition).name);
			// Stores the chosen category's id, as a string, as the screen type; cancelling this
			// picker or the whole filter resets it to "".
			PreferenceUtils.getInstance(baseContext).setScreenType(String.valueOf(mKindAdapter.getChild(groupPosition, childPosition).id));

			// Returning false marks the click as not handled by this listener.
			return false;
		});

		
		tv_cancel.setOnClickListener(v -> {
			setCurrentItem(0);
			tvKind.setText("");
			PreferenceUtils.getInstance(baseContext).setScreenType("");
		});

	}

	/**
	 * Going back to page 0 also reinstalls the page-1 handlers on tv_cancel and tv_finish, which
	 * choseSize, chosePrice, choseBrand and choseKind replace with page-specific ones.
	 */
	private void setCurrentItem( int item )
	{
		// Always goes to page 0 first. For any other item, it then moves on to that page without
		// restoring the page-1 handlers.
		view_pager.setCurrentItem(0);
		if ( item == 0 )
		{
			resetClickListener();
			return;
		}
		view_pager.setCurrentItem(item);
	}

	private void resetClickListener()
	{
		// The page-1 cancel clears all four criteria and the stored screen type, but leaves the
		// screen open.
		tv_cancel.setOnClickListener(v -> {
			tvKind.setText("");
			tvBrand.setText("");
			tvPrice.setText("");
			tvSize.setText("");
			PreferenceUtils.getInstance(baseContext).setScreenType("");
		});

		
		tv_finish.setOnClickListener( v ->
		{

			ArrayList<String> mList = new ArrayList<String>();
			 // Kind, brand and price keep only the text before the first comma, while size is sent
			 // whole. For example, "S,M,38" stays intact. An empty label splits to a single "", so
			 // index 0 is always present.
			 String strKind= tvKind.getText().toString().split(",")[0];
			 String strBrand=tvBrand.getText().toString().split(",")[0];
			 String strSize=tvSize.getText().toString();
			 String strPrice=tvPrice.getText().toString().split(",")[0];
			 // The order of the list (kind, brand, size, price) is what the receiver of
			 // "condition" reads.
			 mList.add(strKind);
			 mList.add(strBrand);
			 mList.add(strSize);
			 mList.add(strPrice);


			Intent intent=new Intent();
			intent.putStringArrayListExtra("condition", mList);
			// The caller is expected to recognise result code 181. The activity is closed through
			// ActivityUtil right after the result is set.
			setResult(181, intent);
			ActivityUtil.finishActivity(baseContext);
		} );

	}
	
	/**
	 * Shows one grid of size chips; tapping a chip flips its isChecked flag in the backing array.
	 */
	class ClothGridAdapter extends BaseAdapter
	{
		private CheckSizeBean[] list;

		public ClothGridAdapter( CheckSizeBean[] cloths ) {
			list = cloths;
		}

		@Override
		public int getCount() {
			return list.length;
		}

		@Override
		public Object getItem( int position ) {
			return list[position];
		}

		@Override
		public long getItemId( int position ) {
			return position;
		}

		@Override
		public View getView( int position , View convertView , ViewGroup parent )
		{
			// A row view is inflated only when there is none to recycle. ViewHolder then finds
			// tv_big inside whichever view is used.
			if ( convertView == null )
				convertView = LayoutInflater.from(baseContext).inflate(
						R.layout.round_view, null);
			TextView tvBig = (TextView) ViewHolder.getInstance().get(convertView,
					R.id.tv_big);
			tvBig.setText(list[position].size);
			// The selected state mirrors isChecked, so the chip's look follows the flag even when
			// views are recycled.
			if ( list[position].isChecked )
				tvBig.setSelected(true);
			else tvBig.setSelected(false);
			tvBig.setOnClickListener( v ->
			{
				// Flips the flag for this position and redraws the grid so the selected state
				// updates.
				list[position].isChecked =! list[position].isChecked;
				notifyDataSetChanged();
			});
			return convertView;
		}
		
		/**
		 * Returns the checked sizes in array order, or an empty list when none are checked.
		 */
		public List<String> getSelected() {
			List<String> selectedList = new ArrayList<>();
			for (CheckSizeBean aList: list) {
				if ( aList.isChecked )
					selectedList.add(aList.size);
			}
			return selectedList;
		}
	}

}
