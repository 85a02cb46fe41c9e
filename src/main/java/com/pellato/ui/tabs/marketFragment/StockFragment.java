package com.pellato.ui.tabs.marketFragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
public class StockFragment extends LazyFragment implements
        AdapterView.OnItemClickListener {
    public StockFragment() {
    }

    public StockFragment(String tag, int ForexID, String id) {
        this.tag = tag;
        this.ForexID = ForexID;
        this.id = id;
    }
    private FFMarketListAdapter marketadapter;
    private ListView forex_list;
    private TextView calendar_tv_Content;
    private String tag;
    private int ForexID;
    private Optional marketListws;
    private Optional  newmarketList;
    private Optional zsmarketList;
    private String nowmarketid ;
    private String id;
    private WebSocketConnection sess = new WebSocketConnection();
    private String connectedFrame = "a[\"CONNECTED\\nversion:1.1\\nheart-beat:0,0\\n\\n\\u0000\"]";
    private WebSocketOptions  options;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.market_forex_layout, null);
        calendar_tv_Content = (TextView) view
                .findViewById(R.id.calendar_tv_Content);
        calendar_tv_Content.setText("涨跌");
        forex_list = (ListView) view
                .findViewById(R.id.forex_list);
        forex_list.setOnItemClickListener(this);

        return view;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser || !isVisible() || forex_list.getVisibility() != View.VISIBLE) {
            if (sess.isConnected()) {
                sess.disconnect();
            } else {
                sess.disconnect();
            }
        }
    }

    private void next(final String MarketID){
          nowmarketid = MarketID;
        try {
            options = new WebSocketOptions();
            //以原始字节接收文本消息
            options.setReceiveTextMessagesRaw(true);
            options.setMaxMessagePayloadSize(1048576);
            options.setMaxFramePayloadSize(1048576);
            options. setReconnectInterval(1);
            sess.connect(
                    quoteUrl("ws://203.0.113.10:8080/quotation/quotation/223/817tytmm/websocket"),
                    new WebSocketConnectionHandler() {

                        @Override
                        public void onOpen() {
                            super.onOpen();
                            if (sess.isConnected()) {
                                sess.sendTextMessage("[\"CONNECT\\naccept-version:1.1,1.0\\nheart-beat:10000,10000\\n\\n\\u0000\"]");
                            }
                        }
                        @Override
                        public void onRawTextMessage(byte[] payload) {
                            System.out.println("StockFragment============================");
                            if (connectedFrame.equals(new String(payload))) {
                                sess.sendTextMessage("[\"SUBSCRIBE\\nid:sub-0\\ndestination:/app/quoteset/" + nowmarketid +"/1.0\\n\\n\\u0000\"]");
                             }else{
                                    Market_WebSocket<FX168Type> array = new Market_WebSocket<FX168Type>();
                                    if (marketListws == null) {
                                        if(new String(payload).length()>1){
                                            marketListws = array.parse(new String(payload));
                                            sess.sendTextMessage("[\"SUBSCRIBE\\nid:sub-1\\ndestination:/topic/quoteset/" + nowmarketid + "\\n\\n\\u0000\"]");
                                            if(marketadapter == null){
                                                marketadapter = new FFMarketListAdapter(getActivity(),
                                                        marketListws, forex_list, calendar_tv_Content);

                                                forex_list.setAdapter(marketadapter);
                                            }else{
                                                marketadapter.setMarketList(marketListws);
                                            }
                                        }else{
                                            return;
                                        }
                                    }else{
                                        if(new String(payload).length()>1){
                                            zsmarketList = marketListws;
                                            newmarketList = array.parse(new String(payload));
                                            for (int p = 0; p < zsmarketList.getList().size(); p++) {
                                               zsmarketList.getList().get(p).setIsPrices(0);
                                                for (int h = 0; h < newmarketList.getList().size(); h++) {                        //判定商品编号相同
                                                    if(( zsmarketList.getList().get(p).getForeignID() ).equalsIgnoreCase(newmarketList.getList().get(h).getForeignID()) ){
                                                        String oldPrices = zsmarketList.getList().get(p).getPrices();
                                                        String newPrices = newmarketList.getList().get(h).getPrices();
                                                        if(!oldPrices.equals("--") && !newPrices.equals("--")) {//跳过无报价的数据
                                                            try{
                                                                if((Float.parseFloat(newPrices)) > (Float.parseFloat(oldPrices))){
                                                                 zsmarketList.getList().get(p).setIsPrices(1);
                                                                    }else if (oldPrices == newPrices){
                                                                }else if((Float.parseFloat(newPrices)) < (Float.parseFloat(oldPrices))){
                                                                 zsmarketList.getList().get(p).setIsPrices(-1);
                                                                    }
                                                                }catch (NumberFormatException e) {
                                                                e.printStackTrace();
                                                            }

                                                        }
                                                       zsmarketList.getList().get(p).setPrices(newmarketList.getList().get(h).getPrices()); //商品价格
                                                       zsmarketList.getList().get(p).setAskPrice1(newmarketList.getList().get(h).getAskPrice1());
                                                       zsmarketList.getList().get(p).setBidPrice1(newmarketList.getList().get(h).getBidPrice1());
                                                       zsmarketList.getList().get(p).setHighPrice(newmarketList.getList().get(h).getHighPrice());
                                                       zsmarketList.getList().get(p).setLowPrice(newmarketList.getList().get(h).getLowPrice());
                                                    }
                                    }   }
                                            marketListws = zsmarketList;
                                            }else{
                                                return;
                                            }

                                        if(marketadapter == null){
                                            marketadapter = new FFMarketListAdapter(getActivity(),
                                                    marketListws, forex_list, calendar_tv_Content);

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
                        public void onTextMessage(String payload) {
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
            if (sess.isConnected()) {
                sess.disconnect();
            } else {
                sess.disconnect();
            }
        }
    }
    public void init(String MarketID){
        sess.sendTextMessage("[\"UNSUBSCRIBE\\nid:sub-1\\ndestination:/topic/quoteset/" +  nowmarketid +"\\n\\n\\u0000\"]");
        nowmarketid = MarketID;
        marketListws = null;
        marketadapter = null;
        sess.sendTextMessage("[\"SUBSCRIBE\\nid:sub-0\\ndestination:/app/quoteset/"+ nowmarketid +"/1.0\\n\\n\\u0000\"]");
    }
    @Override
    public void onResume() {
        super.onResume();
        lazyLoad();
        MobclickAgent.onPageStart("股值行情栏目");
    }
    @Override
    public void onPause() {
        super.onPause();
        if (sess.isConnected()) {
            sess.disconnect();
        } else {
            sess.disconnect();
        }
        MobclickAgent.onPageEnd("股值行情栏目");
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
        Optional marketList = (Optional) parent
                .getItemAtPosition(position);
        Intent intent = new Intent(getActivity(), Market_Content.class);
        Bundle bundle = new Bundle();
        if (marketList.getList() != null) {
            bundle.putInt("Isvol", marketList.getList().get(position)
                    .getIsvol());
            bundle.putString("ForeignID", marketList.getList().get(position)
                    .getForeignID());
            bundle.putString("Name", marketList.getList().get(position)
                    .getName());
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
