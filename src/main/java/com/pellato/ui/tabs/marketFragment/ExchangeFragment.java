package com.pellato.ui.tabs.marketFragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.pellato.R;
import com.pellato.adapter.market.FFMarketListAdapter;
import com.pellato.parser.FX168Type;
import com.pellato.parser.Market_WebSocket;
import com.pellato.types.Optional;
import com.pellato.ui.tabs.marketFragment.market.Market_Content;
import com.umeng.analytics.MobclickAgent;

import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketConnectionHandler;
import de.tavendo.autobahn.WebSocketException;
import de.tavendo.autobahn.WebSocketOptions;

@SuppressLint("ValidFragment")
public class ExchangeFragment extends LazyFragment implements OnItemClickListener{
	private String tag;
	private int ForexID ;
	private String id;
	private ListView forex_list;
	private FFMarketListAdapter marketadapter;
	private Optional marketListws;
	private Optional zsmarketList;
	private Optional newmarketList;
	private TextView calendar_tv_Content;
	private WebSocketConnection sess = new WebSocketConnection(); 
	private WebSocketOptions options;
	private String connectedFrame = "a[\"CONNECTED\\nversion:1.1\\nheart-beat:0,0\\n\\n\\u0000\"]";
	private String nowmarketid;
	public ExchangeFragment(){

	}
	public ExchangeFragment(String tag,int position,String id) {
		this.tag = tag;
		this.ForexID = position;
		this.id = id;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.market_forex_layout, null);
		calendar_tv_Content=(TextView)view.findViewById(R.id.calendar_tv_Content);
		calendar_tv_Content.setText("涨跌");
		forex_list=(ListView) view.findViewById(R.id.forex_list);
		forex_list.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && isVisible() && forex_list.getVisibility() == View.VISIBLE) {
		}else{

			if(sess.isConnected()){//当前页面断开WebSocket
				sess.disconnect();
			}else{
				sess.disconnect();
			}
		}
	}
	/**
	 * 连接WebSocket
	 * @param MarketID  当前选择的币对的ID
	 */
	private void next(final String MarketID){
		nowmarketid = MarketID;
		try {
			
			options = new WebSocketOptions();
			options.setReceiveTextMessagesRaw(true);
			options.setMaxMessagePayloadSize(1048576);
			options.setMaxFramePayloadSize(1048576);
			options.setReconnectInterval(1);
			sess.connect(quoteUrl("ws://203.0.113.10:8080/quotation/quotation/223/817tytmm/websocket"), new WebSocketConnectionHandler() {
				//WebSocket连接打开后调用
				public void onOpen() {
					super.onOpen();
					if(sess.isConnected()){
						sess.sendTextMessage("[\"CONNECT\\naccept-version:1.1,1.0\\nheart-beat:10000,10000\\n\\n\\u0000\"]");
					}
				}    
				//收到文本消息时调用
				public void onTextMessage(String payload) {
				}
				@Override 
				public void onRawTextMessage(byte[] payload) {
					if(connectedFrame.equals(new String(payload))){
						sess.sendTextMessage("[\"SUBSCRIBE\\nid:sub-0\\ndestination:/app/quoteset/"+nowmarketid+"/1.0\\n\\n\\u0000\"]");
					}else{
						Market_WebSocket<FX168Type> array = new Market_WebSocket<FX168Type>();
						if(marketListws == null){				
							if(new String(payload).length()>1){
								marketListws = array.parse(new String(payload));
								sess.sendTextMessage("[\"SUBSCRIBE\\nid:sub-1\\ndestination:/topic/quoteset/"+nowmarketid+"\\n\\n\\u0000\"]");
								if(marketadapter == null){
									marketadapter = new FFMarketListAdapter(getActivity(), marketListws,forex_list,calendar_tv_Content);
									forex_list.setAdapter(marketadapter);
								}else{
									marketadapter.setMarketList(marketListws);
								}
							}else if(!"o".equals(new String(payload))){
								init(MarketID);
							}
						}else{
							if(new String(payload).length()>1){
								zsmarketList=marketListws;
								newmarketList=array.parse(new String(payload));

								for(int i=0;i<zsmarketList.getList().size();i++){

									zsmarketList.getList().get(i).setIsPrices(0);

									for(int j=0;j<newmarketList.getList().size();j++){
										if(zsmarketList.getList().get(i).getForeignID().equalsIgnoreCase(newmarketList.getList().get(j).getForeignID())){


											String oldPrices = zsmarketList.getList().get(i).getPrices();
											String newPrices = newmarketList.getList().get(j).getPrices();
											if(!oldPrices.equals("--") && !newPrices.equals("--")){
												try {
													if(Float.parseFloat(newPrices)>Float.parseFloat(oldPrices)){ 
														zsmarketList.getList().get(i).setIsPrices(1);
													}else if(oldPrices!=newPrices){
														if(Float.parseFloat(newPrices)<Float.parseFloat(oldPrices)){
															zsmarketList.getList().get(i).setIsPrices(-1); 
														}
													}
												} catch (NumberFormatException e) {
													e.printStackTrace();
												}
											}
											zsmarketList.getList().get(i).setPrices(newmarketList.getList().get(j).getPrices());
											zsmarketList.getList().get(i).setAskPrice1(newmarketList.getList().get(j).getAskPrice1());
											zsmarketList.getList().get(i).setBidPrice1(newmarketList.getList().get(j).getBidPrice1());
											zsmarketList.getList().get(i).setHighPrice(newmarketList.getList().get(j).getHighPrice());
											zsmarketList.getList().get(i).setLowPrice(newmarketList.getList().get(j).getLowPrice());
										}
									}
								}
								marketListws = zsmarketList;
							}else{
								return;
							}
							if(marketadapter == null){
								marketadapter = new FFMarketListAdapter(getActivity(), marketListws,forex_list,calendar_tv_Content);
								forex_list.setAdapter(marketadapter);
							}else{
								marketadapter.setMarketList(marketListws);
							}
						}
					}
				}

				@Override
				public void onBinaryMessage(byte[] payload) {

				}

				@Override
				public void onClose(int code, String reason) {
					super.onClose(code, reason);
					options.setReconnectInterval(1);

					nowmarketid = id;
					marketListws = null;
				}
			},options);
		} catch (WebSocketException e) {
			if(sess.isConnected()){//当前页面断开WebSocket
				sess.disconnect();
			}else{
				sess.disconnect();
			}
		}
	}

	public void init(String MarketID){
		sess.sendTextMessage("[\"UNSUBSCRIBE\\nid:sub-1\\ndestination:/topic/quoteset/"+nowmarketid+"\\n\\n\\u0000\"]");
		nowmarketid = MarketID;
		marketListws = null;
		marketadapter = null;
		sess.sendTextMessage("[\"SUBSCRIBE\\nid:sub-0\\ndestination:/app/quoteset/"+nowmarketid+"/1.0\\n\\n\\u0000\"]");
	}
	@Override
	public void onResume() {
		super.onResume();
		lazyLoad();
		MobclickAgent.onPageStart("交易所行情栏目");
	}

	@Override
	public void onPause() {
		super.onPause();
		if(sess.isConnected()){//当前页面断开WebSocket
			sess.disconnect();
		}else{
			sess.disconnect();
		}
		MobclickAgent.onPageEnd("交易所行情栏目");
	}
	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Optional marketList = (Optional) parent.getItemAtPosition(position);
		Intent intent = new Intent(getActivity(), Market_Content.class);
		Bundle bundle = new Bundle();
		if(marketList.getList() != null){
			bundle.putInt("Isvol", marketList.getList().get(position).getIsvol());
			bundle.putString("ForeignID", marketList.getList().get(position).getForeignID());
			bundle.putString("Name", marketList.getList().get(position).getName());
			bundle.putParcelable("MarketList", marketList);
			intent.putExtras(bundle);
			getActivity().startActivity(intent);
		}
	}

	@Override
	protected void lazyLoad() {
		if (!isVisible) {
			return;
		}
		next(id);
	}
}
