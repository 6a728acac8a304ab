/*
 * Calls the static JSON readers of BaseClass and GetDefaultValue directly, with no screen, feeding
 * them server records or inline JSON. It shows how each reader treats null, missing fields and
 * epoch milliseconds. It also shows how training plans are laid out over ten-day pages and how
 * bookings are grouped by plan into rows of four. The day helper builds dates relative to today,
 * so the training-day test holds on any run date.
 */
package com.alrevan.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alrevan.manage.fabu.OrderPlanInfo;
import com.alrevan.manage.fabu.TrainingDateInfo;
import com.alrevan.manage.order.UserBankInfo;
import com.alrevan.manage.order.UserBankLog;
import com.alrevan.manage.peijia.PeiLianOrderInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;

/** The readers of the server's JSON that the screens rest on. */
public class ReadersTest extends AppTest {

	@Test
	public void coachReaderReadsTheBankAndStopsAtAMissingField() throws Exception {
		// Coach 11 is the record that carries a bank account.
		JiaoLianInfo coach = BaseClass.getJiaoLianInfoFromJson(record("coaches", "id", 11).toString());
		assertEquals(Long.valueOf(11), coach.getId());
		assertEquals("中国银行", coach.getBankInfo().getBankName());
		assertEquals("李建国", coach.getBankInfo().getName());
		// Coach 12 has no bank code, and the reader gives an empty string for it rather than null.
		assertEquals("", BaseClass.getJiaoLianInfoFromJson(record("coaches", "id", 12).toString()).getBankInfo().getBankCode());

		// When a field is missing, reading stops there: the name read before it is kept, but the
		// bank info stays null.
		JiaoLianInfo partial = BaseClass.getJiaoLianInfoFromJson("{\"id\":5,\"name\":\"甲\"}");
		assertEquals("甲", partial.getName());
		assertNull(partial.getBankInfo());
	}

	@Test
	public void orderReaderFormatsItsTimesAndStatusTexts() throws Exception {
		// The reader formats epoch milliseconds in the local time zone, so the expected text is
		// built the same way.
		long ms = 1500000000000L;
		String order = "{\"id\":7,\"chexing\":\"C1\",\"kemu\":\"科目二\",\"orderDate\":" + ms + ",\"startDate\":null,"
				+ "\"endDate\":null,\"orderStatus\":2,\"payState\":9,\"price\":80,\"totalPrice\":160,"
				+ "\"jiaolian\":" + record("coaches", "id", 11) + ",\"user\":{\"id\":4,\"uname\":\"u\",\"facepath\":\"/f.png\",\"staff\":{\"name\":null}}}";
		PeiLianOrderInfo info = BaseClass.getOrderInfoByJson(order);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms)), info.getOrderdate());
		// A null startDate reads as an empty string.
		assertEquals("", info.getStartdate());
		// A null staff name also becomes an empty string.
		assertEquals("", info.getUserInfo().getName());
		// A relative facepath is prefixed with the server's base address.
		assertEquals("http://192.168.0.112:8080/f.png", info.getUserInfo().getFacepath());
		// Status 2 with payState 9 reads as completed, yet status 2 with payState 0 reads as
		// awaiting payment. An unknown status such as 5 gives an empty text even when payState is
		// 9.
		assertEquals("已完成", BaseClass.getOrderStatus(info));

		int[][] cases = { { 0, 0 }, { 1, 0 }, { 2, 0 }, { 9, 0 }, { 5, 9 } };
		String[] texts = { "待开始", "待结束", "待付款", "已完成", "" };
		for (int i = 0; i < cases.length; i++) {
			info.setOrderStatus(cases[i][0]);
			info.setPayState(cases[i][1]);
			assertEquals(texts[i], BaseClass.getOrderStatus(info));
		}
	}

	@Test
	public void accountReadersTurnNullIntoZeroAndMillisecondsIntoText() throws Exception {
		UserBankInfo account = BaseClass.getUserBankFromJson(
				"{\"money\":10.5,\"jlMoney\":3,\"tixianDt\":null,\"tixianMoney\":null,\"tixianStatu\":0}");
		// The withdrawable amount comes from jlMoney (3), not from money (10.5).
		assertEquals(3, account.getCantixianmoney(), 0);
		// A null tixianMoney becomes 0 and a null tixianDt becomes an empty string.
		assertEquals(0, account.getTixianMoney(), 0);
		assertEquals("", account.getTixianDt());

		// The first argument may be null here.
		List<UserBankLog> logs = BaseClass.getUserBankLogList(null, new JSONArray(
				"[{\"jine\":-5,\"moneyBefore\":10,\"moneyAfter\":5,\"code\":\"TX1\",\"status\":{\"lastUpdateDate\":1500000000000}}]"));
		assertEquals(-5, logs.get(0).getJine(), 0);
		// A log's date is taken from status.lastUpdateDate and formatted as local time.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1500000000000L)), logs.get(0).getDate());
	}

	@Test
	public void trainingDaysRunTenFromTodayWithTheirSlots() throws Exception {
		// Plan 1 sits two days out, with leading zeros dropped (2026-01-05 becomes 2026-1-5), and
		// must still match its day. Plan 2 is eleven days out, beyond page 0. Entry 3 has only an
		// id and must not break the reading.
		String plans = "{\"content\":[{\"id\":1,\"trainingDate\":\"" + day(2).replace("-0", "-") + "\",\"trainingTime\":\"9:30\","
				+ "\"trainingShiChang\":2,\"xiangmu\":\"倒车入库\"},{\"id\":2,\"trainingDate\":\"" + day(11) + "\","
				+ "\"trainingTime\":\"9:30\",\"trainingShiChang\":2,\"xiangmu\":\"倒车入库\"},{\"id\":3}]}";
		// Page 0 gives ten consecutive days starting today.
		ArrayList<TrainingDateInfo> days = GetDefaultValue.getTrainingDateInfo(0, plans, new ArrayList<TrainingDateInfo>());
		assertEquals(10, days.size());
		assertEquals(day(0), days.get(0).getDate());
		// Day index 2 holds exactly one slot, that of plan 1.
		assertEquals(1, days.get(2).getListtime().size());
		assertEquals(Long.valueOf(2), days.get(2).getListtime().get(0).getShichang());
		// Page 1 starts ten days out, so day 11 lands at index 1.
		assertEquals(day(11), GetDefaultValue.getTrainingDateInfo(1, plans, new ArrayList<TrainingDateInfo>()).get(1).getDate());
		assertEquals(1, GetDefaultValue.getTrainingDateInfo(1, plans, new ArrayList<TrainingDateInfo>()).get(1).getListtime().size());
	}

	@Test
	public void orderPlansGatherTheirBookingsFourToARow() throws Exception {
		// Six bookings of plan 9, then one of plan 8.
		StringBuilder bookings = new StringBuilder("{\"content\":[");
		for (int i = 1; i <= 6; i++) {
			bookings.append("{\"id\":").append(i).append(",\"planId\":9,\"trainingPlan\":{\"trainingDate\":\"2026-01-01\",")
					.append("\"trainingShiChang\":2,\"xiangmu\":\"倒车入库\",\"trainingTime\":\"9:30\"},\"nXueyuan\":{\"name\":\"学员")
					.append(i).append("\"}},");
		}
		bookings.append("{\"id\":7,\"planId\":8,\"trainingPlan\":{\"trainingDate\":\"2026-01-01\",\"trainingShiChang\":1,")
				.append("\"xiangmu\":\"上路练习\",\"trainingTime\":\"14:00\"},\"nXueyuan\":{\"name\":\"学员7\"}}]}");
		List<OrderPlanInfo> plans = GetDefaultValue.getOrderPlanInfo(bookings.toString(), new ArrayList<OrderPlanInfo>());
		// Bookings are grouped by planId, which gives two plans.
		assertEquals(2, plans.size());
		assertEquals(6, plans.get(0).getCount());
		// Plan 9's six bookings split into rows of four and two.
		assertEquals(2, plans.get(0).getList_order().size());
		assertEquals(4, plans.get(0).getList_order().get(0).size());
		// Bookings keep their order, so the sixth sits second in the second row.
		assertEquals("学员6", plans.get(0).getList_order().get(1).get(1).getName());
		// The start time is taken from trainingPlan.trainingTime.
		assertEquals("14:00", plans.get(1).getKaishitime());
		assertEquals(1, plans.get(1).getCount());
	}

	/**
	 * Formats today plus offset calendar days as yyyy-MM-dd in the local zone.
	 */
	private static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}
}
