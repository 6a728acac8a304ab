/*
 * Shows a map with one marker for each coach fetched from the server and a marker that follows the
 * device's own position. onCreate centres the map, registers click handlers, starts loadjiaolian
 * and binds NaviService. The coach reply fills listjl, and initOverlay then adds markers into
 * listjlmarker in the same order, which the marker click handler relies on to find the coach
 * behind a tapped marker. Location fixes reach a LocationImpl set on the service; it stores the
 * fix in loc and posts message 11, and myHandler converts it and places or moves markMe. onDestroy
 * releases the map, bitmaps, pending request and service link.
 */
package com.alrevan.manage;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.alrevan.service.LocationImpl;
import com.alrevan.service.NaviService;
import com.norrotec.android.tool.SwRequest;
import com.norrotec.android.ui.SwRequestListen;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在地图上显示教练分布及自己的位置
 */
public class JiaolianOverlayActivity extends BaseActivity  {

	/**
	 * Set in onCreate and used by the marker click handler to build a fresh popup view on each
	 * tap.
	 */
	private LayoutInflater inflater = null;
	// 初始化地图
	private MapView mMapView;
	private BaiduMap mBaiduMap;

	private Marker mMarkerA;
	private Marker mMarkerB;
	private Marker mMarkerC;
	private Marker mMarkerD;
	private InfoWindow mInfoWindow;

	/**
	 * Holds the coach markers in the same order as listjl. It stays null until initOverlay runs,
	 * so taps before the reply match nothing.
	 */
	private ArrayList<Marker> listjlmarker;
	private ArrayList<LatLng> listjlLatLng;


	/**
	 * Holds only coaches whose two coordinates read as numbers. Each run of loadjiaolian's thread
	 * replaces it with a new list.
	 */
	ArrayList<jiaolianinfo> listjl;

	OverlayOptions ooN;
	/**
	 * Stays null until the first fix. After that, later fixes move this marker instead of adding
	 * another.
	 */
	Marker markMe;

	// 初始化全局 bitmap 信息，不用时及时 recycle
	BitmapDescriptor bdA = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_jiaolian);
	BitmapDescriptor bdB = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_jiaolian);
	BitmapDescriptor bdC = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_jiaolian);
	BitmapDescriptor bdD = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_jiaolian);

	/**
	 * Icon for the device's own marker. Coach markers use bdA.
	 */
	BitmapDescriptor bd = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_gcoding);
	BitmapDescriptor bdGround = BitmapDescriptorFactory
			.fromResource(R.drawable.ground_overlay);


	// 导航服务
	private NaviService naviService;
	private static final String TAG = "jialianMap";
	public LocationImpl changeLocation;// 定时取位置

	private Intent baiduServiceIntent;// 定义启动服务
	/**
	 * Latest fix from the service. The location callback writes it, and handler case 11 reads it.
	 */
	private Location loc = null;

	// 连接服务
	private ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.e(TAG, "连接成功");
			// The service's binder must be a NaviService.NaviBinder, or this cast throws.
			naviService = ((NaviService.NaviBinder) service).getService();
			// The callback ignores its argument and reads currentLocation() again, so loc always
			// comes from the service.
			changeLocation = new LocationImpl() {
				@Override
				public void setLocation(Location location) {
					loc = naviService.currentLocation();
					if (loc != null)
						myHandler.sendEmptyMessage(11);// 通知更新位置
				}
			};
			// Reads the position once at connect time, so the marker can appear before the service
			// reports its next update.
			loc = naviService.currentLocation();
			if(loc != null) myHandler.sendEmptyMessage(11);// 通知更新位置

			naviService.setLocationDo(changeLocation);
		}
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.e(TAG, "断开连接");
			// Leaving this null makes onDestroy skip setLocationDo.
			naviService = null;
		}
	};
	
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Code 11 is a location update and LOAD_PIC does nothing. Any other code is only
			// logged.
			switch (msg.what) {
			case 11:
				if (loc != null) {
					LatLng llNew = new LatLng(loc.getLatitude(),
							loc.getLongitude());
					// The service's fix is raw GPS, while markers are placed in the map's own
					// coordinates, so each fix is converted first.
					llNew = gpsToBaidu(llNew);
					// Only the first fix centres the map and adds the marker. Later fixes just
					// move the marker, so the user's panning is not undone.
					if (markMe == null) {
						// 定义地图状态
						MapStatusUpdate msu = MapStatusUpdateFactory
								.newLatLng(llNew);
						mBaiduMap.setMapStatus(msu);

						// 在图上显示自已的覆盖物
						ooN = new MarkerOptions().position(llNew)
								.icon(bd).zIndex(9).draggable(false);
						markMe = (Marker) (mBaiduMap.addOverlay(ooN));

					}else {
						markMe.setPosition(llNew);
					}

					Log.e(TAG, "更新位置");
				}
				break;
			case LOAD_PIC:
				break;
			default:
				Log.e("msg", "other");
				break;
			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_overlay);

		// 获取地图控件引用
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();

		setTitle("教练分布", true, this);
		// The reply calls initOverlay, which draws on mBaiduMap, so mBaiduMap must already be set
		// before this call.
		loadjiaolian();

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// 定义地图中心点
		LatLng cenpt = new LatLng(30.51667, 114.31667);

		// 定义地图状态
		MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(14f).build();
		// The map opens at this fixed centre with zoom 14 until the first fix moves the centre in
		// handler case 11.
		MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(mMapStatus);

		mBaiduMap.setMapStatus(msu);

		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			/**
			 * 地图单击事件回调函数
			 *
			 * @param point 点击的地理坐标
			 */
			@Override
			public void onMapClick(LatLng point) {
				// A tap on empty map closes any open coach popup.
				mBaiduMap.hideInfoWindow();
			}

			/**
			 * 地图内 Poi 单击事件回调函数
			 *
			 * @param mapPoi 点击的 poi 信息
			 */
			@Override
			public boolean onMapPoiClick(MapPoi mapPoi) {
				// Returning false leaves POI taps unhandled by this screen.
				return false;
			}
		});

		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(final Marker marker) {
				LinearLayout vi = (LinearLayout) inflater.inflate(R.layout.inc_mapjiaolian_tag, null);
				vi.setBackgroundResource(R.drawable.popup);
				InfoWindow.OnInfoWindowClickListener lister = null;
				for(int i = 0; listjlmarker != null && i < listjlmarker.size(); i++) {
					// A marker's index in listjlmarker matches its coach's index in listjl,
					// because initOverlay adds one marker per listjl entry in the same order. A
					// marker outside this list, such as markMe, matches nothing and opens no
					// popup, as does every marker before the coaches have arrived.
					if (marker == listjlmarker.get(i)) {
						// 绑定名称数据
						TextView txtname = (TextView) vi.findViewById(R.id.txt_name);
						txtname.setText(listjl.get(i).getName());
						Log.e("listjlmarker.count",i + "");

						// 绑定头像数据
						NetworkImageView face = (NetworkImageView) vi.findViewById(R.id.face);
						// The default and error images keep the stock avatar showing while the
						// coach's URL loads or if it fails.
						face.setTag("教练照片");
						face.setImageResource(R.drawable.teacher_avatar);
						face.setDefaultImageResId(R.drawable.teacher_avatar);
						face.setErrorImageResId(R.drawable.teacher_avatar);
						face.setImageUrl(listjl.get(i).getAvatarURL(), imageLoader);
						Log.e("url===========>>>>", listjl.get(i).getAvatarURL());

						// The popup is anchored at the tapped marker, with a y offset of -47 so it
						// sits above the icon.
						LatLng ll = marker.getPosition();

						//为了让弹Overlay往上偏移
						mInfoWindow = new InfoWindow(
								BitmapDescriptorFactory.fromView(vi), ll, -47, lister);
						// 显示InfoWindow
						mBaiduMap.showInfoWindow(mInfoWindow);
					}
				}
			// Returning true consumes every marker tap, including taps on markMe that open no
			// popup.
			return true;
			}
		});

		baiduServiceIntent = new Intent();
		// 设置服务Action
		baiduServiceIntent.setAction("com.jzt.ib.NaviService");
		// BIND_AUTO_CREATE starts the service if needed. conn then wires up location updates once
		// the binding is made.
		bindService(baiduServiceIntent, conn,this.BIND_AUTO_CREATE);
	}

	//  百度与GPS坐标转换
	public LatLng gpsToBaidu(LatLng sourceLatLng){
		// 将GPS设备采集的原始GPS坐标转换成百度坐标
		CoordinateConverter converter  = new CoordinateConverter();
		// Marks the input as raw GPS coordinates, and convert() returns the matching map
		// coordinates.
		converter.from(CoordinateConverter.CoordType.GPS);
		// sourceLatLng待转换坐标
		converter.coord(sourceLatLng);
		LatLng desLatLng = converter.convert();
		return desLatLng;
	}

	/**
	 * 初始化图层
	 */
	public void initOverlay() {
		// Each call starts with fresh lists, so markers that clearOverlay removed do not stay in
		// listjlmarker and indexes keep matching listjl.
		listjlLatLng = new ArrayList<>();
		listjlmarker = new ArrayList<>();
		for(int i = 0; i < listjl.size(); i++) {
			// Latitude (weidu) comes first and longitude (jindu) second, as LatLng expects.
			// loadjiaolian keeps only coaches whose coordinates both read as numbers.
			LatLng temp = new LatLng(Double.parseDouble(listjl.get(i).getMapweidu()), Double.parseDouble(listjl.get(i).getMapjindu()));
			OverlayOptions tempoption = new MarkerOptions().position(temp).icon(bdA).zIndex(9).draggable(true);
			Marker markertemp = (Marker) (mBaiduMap.addOverlay(tempoption));
			listjlmarker.add(markertemp);
		}


		Log.e("listjlmarker.count",  listjlmarker.size() + "");
	}



	/**
	 * 清除所有Overlay
	 * 
	 * @param view
	 */
	public void clearOverlay(View view) {
		// Removes every overlay from the map, coach markers and the own-position marker alike.
		mBaiduMap.clear();
	}

	/**
	 * 重新添加Overlay
	 * 
	 * @param view
	 */
	public void resetOverlay(View view) {
		// Clearing before rebuilding keeps the coaches from being drawn twice.
		clearOverlay(null);
		initOverlay();
	}

	@Override
	protected void onPause() {
		// MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// MapView的生命周期与Activity同步，当activity销毁时需调用MapView.destroy()
		mMapView.onDestroy();
		super.onDestroy();
		// 回收 bitmap 资源
		bdA.recycle();
		bdB.recycle();
		bdC.recycle();
		bdD.recycle();
		bd.recycle();
		bdGround.recycle();

		// The coach list reply and the location callback no longer reach this screen. This
		// unbinds the same connection bound in onCreate. NaviService may then stop if no other
		// client is bound to it.
		if (jiaolianReq != null) jiaolianReq.cancel();
		if (naviService != null) naviService.setLocationDo(null);
		unbindService(conn);

	}

	/**
	 * Message code that the handler accepts and ignores.
	 */
	public static final int LOAD_PIC = 1000;
	/**
	 * Keeps the coach request so onDestroy can cancel a reply that is still pending.
	 */
	private SwRequest jiaolianReq;

	public void loadjiaolian(){
		// Building and queueing the request happens on a separate thread, while the reply arrives
		// through the listener below.
		Thread th= new Thread(new Runnable(){
			@Override
			public void run() {
				// The list is replaced before the request is sent, so success appends into this
				// new list.
				listjl = new ArrayList<jiaolianinfo>();

				SwRequest req = new SwRequest("/jiaolian/all", new SwRequestListen() {
					@Override
					public void success(JSONObject result) {
						JSONObject rs;
						try {
							JSONArray content = result.getJSONArray("content");
							for (int i = 0; i < content.length(); i++) {
								rs = content.getJSONObject(i);
								// optDouble returns NaN when a field is missing or not numeric. So
								// "114.3" as text is kept, while a missing or "abc" value drops
								// that coach.
								if (!Double.isNaN(rs.optDouble("mapjindu")) && !Double.isNaN(rs.optDouble("mapweidu"))) {
									jiaolianinfo info = new jiaolianinfo();
									info.setName(rs.optString("name"));
									info.setId(rs.optString("id"));
									info.setZhengjianType(rs.optString("zhengjianType"));
									info.setZhengjianCode(rs.optString("zhengjianCode"));
									info.setJiaolianzhengCode(rs.optString("jiaolianzhengCode"));
									info.setJiazhaoCode(rs.optString("jiazhaoCode"));
									info.setTel(rs.optString("tel"));
									info.setSexName(rs.optString("sexName"));
									info.setAddress(rs.optString("address"));
									info.setAvatarURL(rs.optString("avatarURL"));
									info.setChexing(rs.optString("chexing"));
									info.setKemu(rs.optString("kemu"));
									// Coordinates are stored as the text read here, and
									// initOverlay parses them again as doubles.
									info.setMapjindu(rs.optString("mapjindu"));
									info.setMapweidu(rs.optString("mapweidu"));
									listjl.add(info);
								}
							}
							Log.e("jiaoliancount", listjl.size() + "");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// This runs even after a JSONException and draws whatever coaches were
						// added before the failure. A reply with no "content" array draws none.
						initOverlay();
					}

					@Override
					public void error(JSONObject result) {
						Log.e("123123", "3>>>>>>>>>>>>>");
						String error = "JSON Error";
						try {
							// The server's "message" replaces the default text. If that key is
							// absent, "JSON Error" is shown.
							error = result.getString("message");
						} catch (JSONException e) {

						}
						Toast ts = Toast.makeText(getApplication(), error, Toast.LENGTH_SHORT);
						ts.setGravity(Gravity.CENTER, 0, 0);
						ts.show();
					}

					@Override
					public void complete() {

					}

					@Override
					public void errorFinal() {
					}
				}

				) {
					@Override
					protected void params(Map<String, String> params) {
						// Page 0 with size 10000 asks for all coaches in one page.
						params.put("size", "10000");
						params.put("page", "0");
						params.put("dataType", "ok");
					}
				};

				jiaolianReq = req;
				// The request is added before start(), so the queue runs it as soon as it starts.
				mRequestQueue.add(req);
				mRequestQueue.start();
			}
		});
		th.start();}

	/**
	 * Holds one coach's fields as strings. loadjiaolian fills only some of them; the picture, age,
	 * teacher age, price and cdid fields are never set there and stay null.
	 */
	public class jiaolianinfo {
		private String id;
		private String name;
		private String zhengjianType;
		private String zhengjianCode = "";

		private String jiaolianzhengCode;
		private String jiaolianzhengPicZ;
		private String jiaolianzhengPicF;
		private String jiazhaoCode;
		private String tel;
		private String sexName;
		private String address;
		private String age;
		private String avatarURL;
		private String teacherAge;
		private String chexing;
		private String kemu;

		private String price;
		private String cdid;
		/**
		 * Stored as text here and parsed with Double.parseDouble in initOverlay.
		 */
		private String mapjindu;
		private String mapweidu;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getZhengjianType() {
			return zhengjianType;
		}

		public void setZhengjianType(String zhengjianType) {
			this.zhengjianType = zhengjianType;
		}

		public String getZhengjianCode() {
			return zhengjianCode;
		}

		public void setZhengjianCode(String zhengjianCode) {
			this.zhengjianCode = zhengjianCode;
		}

		public String getJiaolianzhengCode() {
			return jiaolianzhengCode;
		}

		public void setJiaolianzhengCode(String jiaolianzhengCode) {
			this.jiaolianzhengCode = jiaolianzhengCode;
		}

		public String getJiaolianzhengPicZ() {
			return jiaolianzhengPicZ;
		}

		public void setJiaolianzhengPicZ(String jiaolianzhengPicZ) {
			this.jiaolianzhengPicZ = jiaolianzhengPicZ;
		}

		public String getJiaolianzhengPicF() {
			return jiaolianzhengPicF;
		}

		public void setJiaolianzhengPicF(String jiaolianzhengPicF) {
			this.jiaolianzhengPicF = jiaolianzhengPicF;
		}

		public String getJiazhaoCode() {
			return jiazhaoCode;
		}

		public void setJiazhaoCode(String jiazhaoCode) {
			this.jiazhaoCode = jiazhaoCode;
		}

		public String getTel() {
			return tel;
		}

		public void setTel(String tel) {
			this.tel = tel;
		}

		public String getSexName() {
			return sexName;
		}

		public void setSexName(String sexName) {
			this.sexName = sexName;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getAge() {
			return age;
		}

		public void setAge(String age) {
			this.age = age;
		}

		public String getAvatarURL() {
			return avatarURL;
		}

		public void setAvatarURL(String avatarURL) {
			this.avatarURL = avatarURL;
		}

		public String getTeacherAge() {
			return teacherAge;
		}

		public void setTeacherAge(String teacherAge) {
			this.teacherAge = teacherAge;
		}

		public String getChexing() {
			return chexing;
		}

		public void setChexing(String chexing) {
			this.chexing = chexing;
		}

		public String getKemu() {
			return kemu;
		}

		public void setKemu(String kemu) {
			this.kemu = kemu;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getCdid() {
			return cdid;
		}

		public void setCdid(String cdid) {
			this.cdid = cdid;
		}

		public String getMapjindu() {
			return mapjindu;
		}

		public void setMapjindu(String mapjindu) {
			this.mapjindu = mapjindu;
		}

		public String getMapweidu() {
			return mapweidu;
		}

		public void setMapweidu(String mapweidu) {
			this.mapweidu = mapweidu;
		}
	}




}
