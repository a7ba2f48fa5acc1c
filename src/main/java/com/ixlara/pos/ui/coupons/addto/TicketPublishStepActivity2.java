/*
 * Runs the second step of a coupon publishing flow, where the user picks either their own stores,
 * grouped by city, or other addresses, and the choice is written into the ConponsReq carried
 * between steps. onCreate reads the extras, builds the adapters and requests the full store list;
 * that response triggers the city list request, and tapping a city fetches its stores once and
 * caches them in cityStoresMap. The user's store selection lives in storesByCity, keyed by city
 * id, with cityIds keeping the order; saveStores flattens it into the request. The address tab
 * reloads its list each time it opens and after every add or delete. Next validates and opens step
 * three, while the back button or back key writes both selections and finishes with the request as
 * the result.
 */
package com.ixlara.pos.ui.coupons.addto;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixlara.pos.R;
import com.ixlara.pos.dataset.http.request.AddrSetBean;
import com.ixlara.pos.dataset.http.request.AddressAddReq;
import com.ixlara.pos.dataset.http.request.BicodeReq;
import com.ixlara.pos.dataset.http.request.ConponsReq;
import com.ixlara.pos.dataset.http.response.AddressOtherBean;
import com.ixlara.pos.dataset.http.response.QueryCoupCityListResp;
import com.ixlara.pos.logic.channel.AccountManager;
import com.ixlara.pos.logic.channel.StatisticManager;
import com.ixlara.pos.logic.dialog.CustomAlertDialog;
import com.ixlara.pos.ui.statistic.CityClickListener;
import com.ixlara.pos.ui.view.PinnedHeaderListView;
import com.ixlara.pos.util2.AppUtils;
import com.ixlara.pos.util2.Logger;
import com.fenvenix.framework.ControlApplication;
import com.fenvenix.framework.ui.BaseTitleActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TicketPublishStepActivity2 extends BaseTitleActivity implements View.OnClickListener,CityClickListener{
	/**
	 * Serialized list of BicodeReq taken as the preselected stores; readIntentExtras groups them
	 * into storesByCity.
	 */
	public static final String INTENT_STORE = "intent_store";// store:选择的门店
	/**
	 * The same key is used to receive the request, to return it to the caller and to pass it to
	 * step three.
	 */
	public static final String INTENT_CONPONSREQ = "intent_conponsreq";
    /**
     * When false, the synthetic city row with id "-1" from createAllCityItem is left out of the
     * city list.
     */
    public static final String EXTRA_CONTAIN_CITY_ALL = "extra_contain_city_all";
    public static final String EXTRA_CURRENT_STORE = "extra_current_store";
    private static final String LOG_TAG = "Charts";
    /**
     * Request codes that onActivityResult uses to tell the map picker's result from step three's.
     */
    private static final int REQUEST_ADD_ADDRESS = 1;
    private static final int REQUEST_NEXT_STEP = 2;
    /**
     * Request under construction; this screen writes its store list, address lists and in-store
     * flag, and replaces it with step three's copy when that step returns one.
     */
    private ConponsReq couponReq;
	private Context context;
	private AccountManager couponLogic;
	private StatisticManager cityListLogic;
	
	private LinearLayout cityTabLayout;
	private LinearLayout selfStoreTab;
	private LinearLayout otherAddressTab;
	/**
	 * 0 means the store tab, 1 the address tab; it picks which save runs on next and is stored as
	 * the request's in-store flag.
	 */
	private int selectedTab;
	
	private ListView addressListView;
	private AddressOtherAdapter addressAdapter;
	private RelativeLayout selectAllLayout;
	private ImageView selectAllCheckBox;
	
	private PinnedHeaderListView cityListView;
	private CityListAdapter cityAdapter;
	private ListView storeListView;
    private StoreListAdapter storeAdapter;
    /**
     * Set by onCityClick before any fetch, because cityStoresHandler builds the per-city "all" row
     * from it when the response arrives.
     */
    private QueryCoupCityListResp selectedCity;
    /**
     * Recorded when a per-city fetch starts; the response is filed under this id, so it names the
     * city requested last.
     */
    private String selectedCityId;
    private boolean containCityAll = true;
    /**
     * Cache of per-city store lists from the server, each with the "-5" row at index 0; a city
     * found here is never fetched again.
     */
    private HashMap<String, ArrayList<BicodeReq>> cityStoresMap = new HashMap<String, ArrayList<BicodeReq>>();
    /**
     * The user's selection grouped by city id; getStoresForCity hands these same list objects to
     * storeAdapter.setStores, so any change the adapter makes to a list shows up here.
     */
    private HashMap<String, List<BicodeReq>> storesByCity= new HashMap<String, List<BicodeReq>>();
    /**
     * City ids in the order they were first grouped; shared with cityAdapter as its selected ids
     * and cleared together with storesByCity.
     */
    private List<String> cityIds = new ArrayList<String>();
	private List<BicodeReq> storeList;//传入参数选中的
	/**
	 * Full store list from the first request; applyAllStores groups all of it when the user picks
	 * every store.
	 */
	private ArrayList<BicodeReq> allStores;//总共返回的
	
	/**
	 * Rebuilt from storesByCity on each saveStores call and then set on the request.
	 */
	private ArrayList<BicodeReq> selectedStores = new ArrayList<BicodeReq>();
    
	/**
	 * ticketType, ticketId and operationType are only forwarded unchanged to step three.
	 */
	private int ticketType;
	private String ticketId;
	private int operationType;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity with the application-wide activity list.
        ControlApplication.getInstance().addActivity(this);
        cityStoresMap.clear();
        context = this;
        couponLogic = new AccountManager(context);
        cityListLogic = new StatisticManager(context);
        // Order matters: initViews reads containCityAll, cityIds and couponReq set here, and
        // loadStores must come after the adapters exist because its handler writes into them.
        readIntentExtras();
        initViews();
    	loadStores();
    	// Calling onClick directly reuses the tab switching code; for the address tab it also
    	// starts the address load.
    	if(couponReq != null && couponReq.getInStoreFlag() == 1){
    	    onClick(otherAddressTab);
    	}else{
    		onClick(selfStoreTab);
    	}
        
    }
    
    private void readIntentExtras(){
        // Missing extras fall back to 0 or null.
        ticketType = getIntent().getIntExtra("key_ticket_type", 0);
        ticketId =  getIntent().getStringExtra("key_ticket_id");
        operationType =  getIntent().getIntExtra("key_operation_type", 0);
        couponReq = (ConponsReq) getIntent().getSerializableExtra(INTENT_CONPONSREQ);
        this.containCityAll = getIntent().getBooleanExtra(EXTRA_CONTAIN_CITY_ALL, true);
        storeList  = (ArrayList<BicodeReq>)getIntent().getSerializableExtra(INTENT_STORE);
        // A null store extra becomes an empty list, so grouping and the later saves still work.
        if(storeList == null){
        	storeList = new ArrayList<BicodeReq>();
        }
        groupStoresByCity(storeList);
    }
    
    /**
     * Appends to storesByCity and cityIds without deduplicating; e.g. stores A (city 10), B (city
     * 20), C (city 10) give {10:[A,C], 20:[B]} and cityIds [10, 20].
     */
    private void groupStoresByCity(List<BicodeReq> sl){
    	if(sl != null){
    		for(int i = 0;i < sl.size();i++){
    			BicodeReq b = sl.get(i);
    			if(storesByCity.containsKey(b.getCityId())){
    				storesByCity.get(b.getCityId()).add(b);
    			}else{
    				List<BicodeReq> bl = new ArrayList<BicodeReq>();
    				bl.add(b);
    				storesByCity.put(b.getCityId(), bl);
    				cityIds.add(b.getCityId());
    			}
    		}
    	}
    }
    
	@Override
	protected int getLayoutId() {
		return R.layout.activity_charts_select_store;
	}

	
	private void initViews(){
		setTitle("选择地点");
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The back bar is inflated into leftLayout from the base activity; its button runs
		// saveAndExit.
		View view = inflater.inflate(R.layout.view_bar_back, null);
		view.findViewById(R.id.back_btn).setOnClickListener(this);
		leftLayout.addView(view);
		
		((ImageView)findViewById(R.id.iv_step)).setImageResource(R.drawable.step_2);
		
		cityTabLayout = (LinearLayout) findViewById(R.id.ll_tab_select_store);
		selfStoreTab = (LinearLayout) findViewById(R.id.ll_left_self_store);
		otherAddressTab = (LinearLayout) findViewById(R.id.ll_right_other_address);
		selfStoreTab.setOnClickListener(this);
		otherAddressTab.setOnClickListener(this);
		
		
		//城市列表
		cityListView = (PinnedHeaderListView) findViewById(R.id.list_view_left);
		
		// Starts with only the optional "-1" row; the server's cities are appended later in
		// cityListHandler.
		List<QueryCoupCityListResp> cities = new ArrayList<QueryCoupCityListResp>();
        if (containCityAll) {
            cities.add(createAllCityItem());
        }
        cityAdapter = new CityListAdapter(context);
        cityAdapter.setCities(cities);
        cityAdapter.setCityChangeListener(this);
        // Passing cityIds lets the adapter mark the preselected cities.
        cityAdapter.setSelectedCityIds(cityIds);
        cityListView.setAdapter(cityAdapter);
        
        //门店列表
        storeAdapter = new StoreListAdapter(context);
        // The store list first shows the "-1" bucket, which getStoresForCity creates empty when
        // nothing was grouped under that id.
        storeAdapter.setStores(getStoresForCity("-1"));
        storeAdapter.setCurrentStoreGuid(getIntent().getStringExtra(EXTRA_CURRENT_STORE));
        storeListView = (ListView) findViewById(R.id.list_view_right);
        storeListView.setAdapter(storeAdapter);
        
        addressAdapter = new AddressOtherAdapter(context);
        addressListView = (ListView) findViewById(R.id.lv_other_address);
        addressListView.setAdapter(addressAdapter);
        
        // Footer row that opens the map picker to add an address.
        View addAddressView = View.inflate(this, R.layout.view_address_add, null);
        addAddressView.findViewById(R.id.rl_add_address).setOnClickListener(this);
        addressListView.addFooterView(addAddressView);
        // Addresses already on the request are marked selected before the list loads;
        // addressListHandler later adds matches found through the request's AddrSetList.
        if(couponReq != null && couponReq.getAddressOtherBeanList() != null && couponReq.getAddressOtherBeanList().size() > 0){
        	for(AddressOtherBean a : couponReq.getAddressOtherBeanList()){
        		addressAdapter.getSelectedAddresses().add(a);
        	}
        }
        // Keeps the select-all checkbox in step with the adapter's selection state.
        addressAdapter.setSelectionListener(new AddressOtherAdapter.SelectionChangeListener() {
            @Override
            public void onNotAllSelected() {
                selectAllCheckBox.setSelected(false);
            }

            @Override
            public void onAllSelected() {
                selectAllCheckBox.setSelected(true);
            }
        });
        addressAdapter.setDeleteListener(new AddressOtherAdapter.AddressDeleteListener() {
            @Override
            public void onAddressDelete(final AddressOtherBean address) {
                confirmDeleteAddress(address);
            }
        });
        
        selectAllLayout = (RelativeLayout) findViewById(R.id.rl_select_address_all);
        selectAllCheckBox = (ImageView) findViewById(R.id.iv_cb_select_address_all);
        selectAllLayout.setOnClickListener(this);
        
        findViewById(R.id.tv_left_back).setOnClickListener(this);
        findViewById(R.id.tv_right_next).setOnClickListener(this);
	}

	/**
	 * On confirm the address is removed from the selection before the server delete, so it is not
	 * saved even if the delete fails; deleteAddressHandler reloads the list on success.
	 */
	private void confirmDeleteAddress(final AddressOtherBean address) {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        builder.setTitle(R.string.dialog_oper_title).setCancelable(true);
        builder.setMessage("确定删除该地址吗?");
        builder.setNegativeButton(R.string.chancle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                dialog.dismiss();
                addressAdapter.getSelectedAddresses().remove(address);
                deleteAddress(address.getAddressID());
            }
        });
        builder.create().show();
    }
	
	/**
	 * Requests every store (empty city id); its handler then starts the city list request, so
	 * cities only load after stores.
	 */
	private void loadStores() {
        showLoading();
        couponLogic.requestStoreList(1 ,0, "",storeListHandler);
    }
	
	private void loadAddresses() {
        showLoading();
        couponLogic.requestBaseInfo(addressListHandler);
    }
	
	private void addAddress(AddressAddReq address) {
        showLoading();
        couponLogic.addAddress(address, saveAddressHandler);
    }
	
	private void deleteAddress(String address){
	    showLoading();
	    couponLogic.deleteAddress(address, deleteAddressHandler);
	}

	/**
	 * On 12346 the payload is parsed into allStores and the city list is requested; 12347 shows
	 * the no_wifi toast and 12348 shows the text in msg.obj.
	 */
	private Handler storeListHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if(msg != null){
				hideLoading();
				switch (msg.what) {
				case 12346:
					if (msg.obj != null) {
						allStores = couponLogic.parseBicodeItems(msg.obj.toString());
						loadCityList();
					}
					break;
				case 12347:
					Toast.makeText(context, R.string.no_wifi, Toast.LENGTH_SHORT).show();
					break;
                case 12348:
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
				default:
					break;
				}
			}
			return false;
		}
	});
	
	 /**
	  * Shows no loading indicator of its own; cityListHandler still calls hideLoading.
	  */
	 private void loadCityList() {
	        cityListLogic.queryCoupCityList(cityListHandler);
	 }
	 
	private void loadStoresForCity(String cityId) {
		selectedCityId = cityId;
        showLoading();
        couponLogic.requestStoreList(1 , 0,cityId,cityStoresHandler);
    }
	
	/**
	 * Only the first response for a city is kept: the "-5" row is put in front, the list is cached
	 * and appended to the adapter, and a response for an already cached city is ignored.
	 */
	private Handler cityStoresHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            hideLoading();
            if (msg != null) {
                switch (msg.what) {
                    case 12346:
                        if (msg.obj != null) {
                            ArrayList<BicodeReq> stores = couponLogic.parseBicodeList(
                                    msg.obj.toString());
                            if (stores != null) {
                                Logger.error(LOG_TAG, "ArrayList<QueryCoupStoreListResp> size = " + stores.size());
                                if(!cityStoresMap.containsKey(selectedCityId)){
                                	// The per-city "all" row goes in front at index 0. It is built
                                	// from selectedCity, so onCityClick must set selectedCity
                                	// before loading.
                                	stores.add(0,createAllStoresForCity(selectedCity)); 
                                    cityStoresMap.put(selectedCityId, stores);
                                    storeAdapter.addStores(stores);
                                }
                                                     
                            }
                        }
                        break;
                    case 12347:
                        Toast.makeText(context, R.string.no_wifi, Toast.LENGTH_SHORT).show();
                        break;
                    case 12348:
                        Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
            return false;
        }
    });
    
    /**
     * Appends the server's cities, then resets the store list to the "-3" all-stores row.
     */
    private Handler cityListHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            hideLoading();
            if (msg != null) {
                switch (msg.what) {
                    case 12346:
                        if (msg.obj != null) {
                            ArrayList<QueryCoupCityListResp> cityList = cityListLogic
                                    .parseCoupCityList(msg.obj.toString());
                            if (cityList != null) {
                                cityAdapter.addCities(cityList);
                                storeAdapter.setAllStoresItem(createAllStoreItem());
                            }
                        }
                        break;
                    case 12347:
                        Toast.makeText(context, R.string.no_wifi, Toast.LENGTH_SHORT).show();
                        break;
                    case 12348:
                        Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
            return false;
        }
    });

	/**
	 * A null address list hides the select-all row; otherwise addresses whose IDs appear in the
	 * request's AddrSetList are marked selected, e.g. AddrSetList [7] and loaded addresses [5, 7]
	 * mark only 7, and the contains check keeps a re-marked address from being added twice.
	 */
	private Handler addressListHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			hideLoading();
			if(msg != null){
			    switch (msg.what) {
			    case 12346:
			        if (msg.obj != null) {
			            List<AddressOtherBean> otherAddress = couponLogic.parseAddressOther(msg.obj.toString()).getAddrList();
			            if (otherAddress == null) {
			                selectAllLayout.setVisibility(View.GONE);
			            } else {
			                if(couponReq != null && couponReq.getAddrSetList() != null && couponReq.getAddrSetList().size() > 0){
			                	for(AddrSetBean a : couponReq.getAddrSetList()){
			                		for(AddressOtherBean b : otherAddress){
			                			if(a.getAddressID().equals(b.getAddressID())){
			                				if(!addressAdapter.getSelectedAddresses().contains(b)){
				                				addressAdapter.getSelectedAddresses().add(b);
				                			}
			                			}
			                		}
			                		
			                	}
			                }
			                addressAdapter.setAddresses(otherAddress);
			                selectAllLayout.setVisibility(View.VISIBLE);
			            }
			        }
			        break;
			    case 12347:
			        // Unlike the store handlers, 12347 here shows the server text when msg.obj is
			        // present.
			        if(msg.obj != null){
			            Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			        }else{
			            Toast.makeText(context, R.string.no_wifi, Toast.LENGTH_SHORT).show();
			        }
			        break;
			    case 12348:
			        Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			        break;
			    default:
			        break;
			    }
			}
			return false;
		}
	});

	 /**
	  * A successful add reloads the whole list from the server instead of inserting the new
	  * address locally.
	  */
	 private Handler saveAddressHandler = new Handler(new Handler.Callback() {
	        @Override
	        public boolean handleMessage(Message msg) {
	        	hideLoading();
	        	if(msg != null){
	        		switch (msg.what) {
                    case 12346:
                    	loadAddresses();
						break;
					case 12347:
						if (msg.obj != null) {
                            Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, R.string.no_wifi, Toast.LENGTH_SHORT).show();
                        }
						break;
	                case 12348:
	                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
	                    break;
					default:
						break;
					}
	        	}
	        	
	            return false;
	        }
	    });
	 
	 /**
	  * A successful delete also reloads the list; the selection was already updated in
	  * confirmDeleteAddress.
	  */
	 private Handler deleteAddressHandler = new Handler(new Handler.Callback() {
	        @Override
	        public boolean handleMessage(Message msg) {
	        	hideLoading();
	        	if(msg != null){
	        		switch (msg.what) {
                    case 12346:
                    	loadAddresses();
						break;
					case 12347:
						Toast.makeText(context, R.string.no_wifi, Toast.LENGTH_SHORT).show();
						break;
	                case 12348:
	                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
	                    break;
					default:
						break;
					}
	        	}
	        	
	            return false;
	        }
	    });
	
     @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_btn:
        	saveAndExit();
            break;
        case R.id.ll_left_self_store:
            AppUtils.trackEvent("chooseaddress_selfshop_click");
            selectedTab = 0;
            selfStoreTab.setSelected(true);
            otherAddressTab.setSelected(false);
            findViewById(R.id.ll_self_store).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_other_address).setVisibility(View.GONE);
            break;
        case R.id.ll_right_other_address:
            AppUtils.trackEvent("chooseaddress_otheraddress_click");
            selectedTab = 1;
            selfStoreTab.setSelected(false);
            otherAddressTab.setSelected(true);
            loadAddresses();
            findViewById(R.id.ll_self_store).setVisibility(View.GONE);
            findViewById(R.id.ll_other_address).setVisibility(View.VISIBLE);
            break;
        case R.id.rl_select_address_all:
            // Flips the checkbox first, then selects or clears every address to match its new
            // state.
            selectAllCheckBox.setSelected(!selectAllCheckBox.isSelected());
            if (selectAllCheckBox.isSelected()) {
                addressAdapter.selectAll();
            } else {
                addressAdapter.clearSelection();
            }
            break;
        case R.id.rl_add_address:
            AppUtils.trackEvent("chooseaddress_newaddress_click");
            // The map screen returns an AddressAddReq, handled in onActivityResult under
            // REQUEST_ADD_ADDRESS.
            Intent addAddressIntent = new Intent(TicketPublishStepActivity2.this, AMapLocationActivity.class);
            startActivityForResult(addAddressIntent, REQUEST_ADD_ADDRESS);
            break;
        case R.id.tv_left_back: 
        	AppUtils.trackEvent("chooseaddress_back_click");
            saveAndExit();
            break;
        case R.id.tv_right_next:
        	AppUtils.trackEvent("chooseaddress_nextstep_click");
            // Only the active tab is validated; with hasResult false an empty selection shows a
            // toast and returns false, which stops here.
            if(selectedTab == 0){
            	if(!saveStores(false)){
            		return;
            	}
            }else{
            	if(!saveAddresses(false)){
            		return;
            	}
            }
            // The flag is set only after validation passes, then the request goes to step three,
            // whose result may replace it.
            couponReq.setInStoreFlag(selectedTab);
            Intent finishIntent = new Intent(TicketPublishStepActivity2.this, TicketPublishStepActivity3.class);
            finishIntent.putExtra("key_ticket_type", ticketType);
            finishIntent.putExtra("key_ticket_id", ticketId);
            finishIntent.putExtra("key_operation_type", operationType);
            finishIntent.putExtra(INTENT_CONPONSREQ, couponReq);
            startActivityForResult(finishIntent,REQUEST_NEXT_STEP);
            break;
        default:
            break;
        }
    }
     
    /**
     * saveStores(true) only writes the store list to the request, and saveAddresses(true) sets
     * RESULT_OK and finishes, so both tabs' selections are saved and an empty selection never
     * blocks leaving.
     */
    private void  saveAndExit(){
    	couponReq.setInStoreFlag(selectedTab);
    	saveStores(true);
    	saveAddresses(true);
    }
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed so the selection is always returned through saveAndExit.
		if(keyCode==KeyEvent.KEYCODE_BACK){  
			saveAndExit();
	    	return true;  
        }
        return super.onKeyDown(keyCode, event); 
}

    
    /**
     * AddressOtherBeanList is always overwritten, even with an empty list, while AddrSetList is
     * replaced only when something is selected; e.g. two selected addresses give two AddrSetBean
     * objects holding just their IDs.
     */
    private boolean saveAddresses(boolean hasResult){
    	boolean result = false;
		List<AddressOtherBean> selectAddressList = addressAdapter.getSelectedAddresses();
		couponReq.setAddressOtherBeanList(selectAddressList);
		if(selectAddressList != null && selectAddressList.size() > 0){
			Logger.debugDefault("selectAddressList.size="+selectAddressList.size()+",selectAddressList="+selectAddressList.toString());
			List<AddrSetBean> addrSetList = new ArrayList<AddrSetBean>();
			for(AddressOtherBean a : selectAddressList){
				AddrSetBean address = new AddrSetBean();
				address.setAddressID(a.getAddressID());
				addrSetList.add(address);
			}
			Logger.debugDefault("addrSetList.size="+addrSetList.size()+",addrSetList="+addrSetList.toString());
			couponReq.setAddrSetList(addrSetList);
		}else{
			if(!hasResult){//选择按钮情况，否则退出情况
				Toast.makeText(this, "请选择场地", Toast.LENGTH_SHORT).show();
				return result;
			}
		}
		if(hasResult){
			Intent finishIntent = new Intent();
	        finishIntent.putExtra(INTENT_CONPONSREQ, couponReq);
			setResult(RESULT_OK, finishIntent);
		    finish();
		}
	    return true;
    }
     
     
    /**
     * Flattens storesByCity into selectedStores, skipping the "-5" per-city and "-3" all-stores
     * rows and any store already added; the outer loop repeats the same pass once per city, and
     * the contains check keeps repeats from adding anything, e.g. {10:[-5 row, A], 20:[B]} gives
     * [A, B].
     */
    private boolean saveStores(boolean hasResult){
		selectedStores.clear();
		int citySize = storesByCity.size();
		for(int i = 0; i<citySize;i++){
		for(Map.Entry<String, List<BicodeReq>> city : storesByCity.entrySet()){
    			List<BicodeReq> storeList = storesByCity.get(city.getKey());
    			int size = storeList.size();
    			if(storeList != null && storeList.size() > 0){
    				for(int k = 0; k<size; k++){
    					BicodeReq b = storeList.get(k);
    					if(!"-5".equals(b.getStoreGuid()) 
    							&& !"-3".equals(b.getStoreGuid())
    							&& !selectedStores.contains(b)){
    						selectedStores.add(b);
    					}
    				}
    			}
    		}
    	}
        Logger.debug("saveSelectStoreList=", selectedStores.toString());
		// The request's store list is replaced only when stores were picked; on the next path an
		// empty result shows a toast and returns false.
		if(selectedStores.size() > 0){
			couponReq.setStoreList(selectedStores);
			
    	}else{
    		if(!hasResult){
    			Toast.makeText(this, "请选择门店", Toast.LENGTH_SHORT).show();
    			return false;
    		}
    	}
		return true;
	}
    

	/**
	 * Clears the adapter's all-selected state; "-1" shows only the all-stores row, while any other
	 * city is stored in selectedCity before a possible fetch, its selection bucket is shown, and
	 * the cached list is appended or fetched.
	 */
	@Override
	public void onCityClick(QueryCoupCityListResp city) {
		storeAdapter.setAllSelected(false);
        String cityId = city.getCityID();
        if ("-1".equals(cityId)) {
            storeAdapter.setAllStoresItem(createAllStoreItem());
        } else {
        	selectedCity = city;
        	ArrayList<BicodeReq> stores = cityStoresMap.get(cityId);
        	storeAdapter.setStores(getStoresForCity(cityId));
        	if(stores != null){
        		storeAdapter.addStores(stores);
        	}else{
        		loadStoresForCity(cityId);
        	}
        }
    }
	
	/**
	 * Always returns a non-null list that is registered in storesByCity, so the adapter and
	 * saveStores work on the same object; a city with nothing picked leaves an empty entry that
	 * saveStores skips.
	 */
	private List<BicodeReq> getStoresForCity(String cityId){
		List<BicodeReq>  stores = storesByCity.get(cityId);
		if(stores == null){
			stores = new ArrayList<BicodeReq>();
			storesByCity.put(cityId, stores);
		}
		return stores;
	}
	
	/**
	 * Forwards a city's checked state to cityAdapter.
	 */
	public void setCityChecked(String cityId, boolean isChecked){
		if(!isChecked){
			cityAdapter.deselectCityId(cityId);
		}else{
			cityAdapter.selectCityId(cityId);
		}
	}
	
	/**
	 * Checking adds every store in allStores to the existing grouping and selects the "-3" row;
	 * unchecking clears both the grouping and cityIds.
	 */
	public void applyAllStores(boolean isChecked){
		if(isChecked){
			storeAdapter.selectStore(createAllStoreItem());
			groupStoresByCity(allStores);
		}else{
			cityIds.clear();
			storesByCity.clear();
		}
		
		cityAdapter.setAllSelected(isChecked);
	}
	
	 /**
	  * The "-3" guid marks this row as synthetic, so saveStores never copies it into the request.
	  */
	 public BicodeReq createAllStoreItem() {
	        BicodeReq store = new BicodeReq();
	        store.setStoreName("全部门店");
	        store.setStoreGuid("-3");
	        return store;
	}
	 
	 /**
	  * The "-1" id is what onCityClick matches to show the all-stores row instead of a city's
	  * stores.
	  */
	 public QueryCoupCityListResp createAllCityItem() {
	        QueryCoupCityListResp city = new QueryCoupCityListResp();
	        city.setCityName("全国");
	        city.setZmCode("");
	        city.setCityID("-1");
	        return city;
	}
	 
	 /**
	  * The "-5" guid keeps this row out of the saved store list; its name and city id come from
	  * the city passed in.
	  */
	 public BicodeReq createAllStoresForCity(QueryCoupCityListResp city) {
	        BicodeReq store = new BicodeReq();
	        store.setStoreName("全部" + city.getCityName() + "门店");
	        store.setStoreGuid("-5");
	        store.setCityId(city.getCityID());
	        return store;
	}
	
	
	 /**
	  * Only RESULT_OK results are handled; a cancelled map picker or step three changes nothing.
	  */
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_ADD_ADDRESS) {
                if (data != null) {
                    // The new address is sent to the server, and the list reloads in
                    // saveAddressHandler once that succeeds.
                    AddressAddReq address = (AddressAddReq) data
                            .getSerializableExtra("intent_selectAddressBean");
                    addAddress(address);
                }
            }else if(requestCode == REQUEST_NEXT_STEP){
            	if(data != null && data.getSerializableExtra(INTENT_CONPONSREQ) != null){
            		// The request returned from step three replaces this one, so going back keeps
            		// what was entered there. This happens only with RESULT_OK and a request present
            		// (after a publish step three returns none).
            		couponReq = (ConponsReq) data.getSerializableExtra(INTENT_CONPONSREQ);
            	}
            }
        }
    }
	 
	 
}
