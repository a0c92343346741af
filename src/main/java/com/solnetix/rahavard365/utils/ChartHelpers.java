/*
 * Turns exchange data into chart-widget models: assets and indices become Symbol descriptors,
 * trade and value rows become Bar objects, adjustment factors become summary values, and EPS and
 * capital-change records become ChartMarker objects whose text is a right-to-left HTML fragment.
 * Every timestamp goes through ConvertDate to a UTC epoch. Marker text builds its date and number
 * pieces with the private createDateTag, createNumberTag and convertToSlashedString helpers, which
 * pass the displayed text through CurrencyUtils. The sendEntity methods write a status code and an
 * optional Gson JSON body onto an HttpResponse. All methods are static and share no state.
 */
package com.solnetix.rahavard365.utils;

import com.google.gson.Gson;
import com.solnetix.rahavard365.models.DateType;
import com.solnetix.sdk.data_sdk.models.exchange.AdjustmentFactors;
import com.solnetix.sdk.data_sdk.models.exchange.TradeD;
import com.solnetix.sdk.data_sdk.models.exchange.ValueD;
import com.solnetix.sdk.db_sdk.models.exchange.Asset;
import com.solnetix.sdk.db_sdk.models.exchange.Index;
import com.solnetix.sdk.db_sdk.models.stock.CapitalChange;
import com.solnetix.sdk.db_sdk.models.stock.Eps;
import com.solnetix.sdk.rahavard365_sdk.models.chart.AdjustmentFactorSummaryValue;
import com.solnetix.sdk.rahavard365_sdk.models.chart.Bar;
import com.solnetix.sdk.rahavard365_sdk.models.chart.ChartMarker;
import com.solnetix.sdk.rahavard365_sdk.models.chart.Symbol;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

import org.apache.httpcore.HttpResponse;
import org.apache.httpcore.HttpStatus;
import org.apache.httpcore.entity.ContentType;
import org.apache.httpcore.entity.StringEntity;
import org.apache.httpcore.util.EntityUtils;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class ChartHelpers {

	/**
	 * Builds the descriptor the chart requests for one asset. timeFrame is appended to the ticker,
	 * so asset 42 with "close" yields "exchange.asset:42:close". A null asset throws at the first
	 * getter.
	 */
	public static Symbol convertToSymbolModel(Asset asset, String timeFrame) {
		Symbol symbol = new Symbol();
		// Name and symbol both fall back to the short name when there is no trade symbol.
		symbol.name = asset.getTrade_symbol() == null ? asset.getShort_name() : asset.getTrade_symbol();
		symbol.symbol = asset.getTrade_symbol() == null ? asset.getShort_name() : asset.getTrade_symbol();
		// Without an exchange, exchange and exchange_id are empty strings rather than null.
		symbol.exchange =  asset.getExchange() == null ? "" : asset.getExchange().getTitle();
		symbol.exchange_id =  asset.getExchange() == null ? "" : asset.getExchange().getId();
		symbol.type = asset.getType() == null ? null : asset.getType().getTitle();
		symbol.type_key = asset.getType() == null ? null : ("exchange.assettype:" + asset.getType().getId());
		symbol.ticker = "exchange.asset:" + asset.getId() + ":" + timeFrame;
		symbol.description = asset.getShort_name();
		symbol.full_name = asset.getShort_name();
		symbol.session = "0000-2359:1234567;7";
		symbol.has_weekly_and_monthly = false;
		symbol.has_intraday = true;
		symbol.intraday_multipliers = new String[]{"1", "5", "10", "15", "30", "45", "60", "120"};
		// Assets of type id "2" that have no exchange get only daily and longer resolutions, while
		// all others also get the minute resolutions from intraday_multipliers. When a type is
		// present its id must be non-null, since equals is called on it.
		if(asset.getType() != null && asset.getType().getId().equals("2") && asset.getExchange() == null){
			symbol.supported_resolutions = new String[]{"D","W","M","3M","6M","12M","60M"};
		}
		else
			symbol.supported_resolutions = new String[]{"1","5","10","15","30","45","60","120","D","W","M","3M","6M","12M","60M"};
		// pricescale is 100 only for exchange id "9". Every other asset, including one with no
		// exchange, gets 1.
		if(asset.getExchange() != null && asset.getExchange().getId().equals("9")){
			symbol.pricescale = 100;
		}
		else
			symbol.pricescale = 1;
		symbol.minmov = 1;
		symbol.timezone = "Etc/UTC";
		return symbol;
	}
	/**
	 * Index counterpart of the asset descriptor: the ticker always ends in ":close", there is no
	 * 1-minute resolution, and pricescale is fixed at 100.
	 */
	public static Symbol convertToSymbolModel(Index index) {
		Symbol symbol = new Symbol();
		// A missing short name becomes "-" for name and symbol, but description and full_name stay
		// null.
		symbol.name = index.getShort_name() == null ? "-" :index.getShort_name();
		symbol.symbol = index.getShort_name() == null ? "-" : index.getShort_name();
		symbol.exchange =  "";
		symbol.type = "شاخص";
		symbol.type_key = "exchange.index";
		symbol.ticker = "exchange.index:" + index.getId() + ":close";
		symbol.description = index.getShort_name();
		symbol.full_name = index.getShort_name();
		symbol.session = "0000-2359:1234567;7";
		symbol.has_weekly_and_monthly = false;
		symbol.has_intraday = true;
		symbol.intraday_multipliers = new String[]{"5", "10", "15", "30", "45", "60", "120"};

		symbol.supported_resolutions = new String[]{"5","10","15","30","45","60","120","D","W","M","3M","6M","12M","60M"};
		symbol.pricescale = 100;
		symbol.minmov = 1;
		symbol.timezone = "Etc/UTC";
		return symbol;
	}


	/**
	 * Any resolution that parses as a non-zero integer counts as intraday, so "5" gives true. "D",
	 * "W" or null fail parsing, print the stack trace, leave res at 0 and give false, and so does
	 * "0".
	 */
	public static Boolean isResolutionIntraday(String resolution) {
        int res = 0;
        try {
            res = Integer.parseInt(resolution);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res != 0;
    }


	/**
	 * Maps one trade row to a bar, the only conversion here that sets volume. With type
	 * "real_close" the close is the real close price when that is present, otherwise the plain
	 * close price. type must not be null.
	 */
	public static Bar ConvertToBarModel(TradeD tradeD, String type) {

		Bar bar = new Bar();
		// The row's date-time goes through ConvertDate's Gregorian conversion before becoming a
		// UTC epoch.
		bar.time = ConvertDate.ConvertToUtcEpochDateTime(
				new ConvertDate(tradeD.getDate_time()).toGregorianDateTime(), false);
		bar.close = (type.equals("real_close") && tradeD.getReal_close_price() != null) ? tradeD.getReal_close_price() : tradeD.getClose_price();
		bar.high = tradeD.getHigh_price();
		bar.low = tradeD.getLow_price();
		bar.open = tradeD.getOpen_price();
		bar.volume = tradeD.getVolume();
		return bar;
	}

	/**
	 * Maps a value row to a bar without volume.
	 */
	public static Bar ConvertToBarModel(ValueD valueD) {
		Bar bar = new Bar();
		// Prefers the full date-time and falls back to the day-only date when date_time is null.
		bar.time = ConvertDate.ConvertToUtcEpochDateTime(valueD.getDate_time() != null ?
				new ConvertDate(valueD.getDate_time()).toGregorianDateTime():
				new ConvertDate(valueD.getDate()).toGregorianDate(), false);
		bar.close = valueD.getClose_value();
		bar.high = valueD.getHigh_value();
		bar.low = valueD.getLow_value();
		bar.open = valueD.getOpen_value();
		return bar;
	}

	public static Bar ConvertToBarModel(ValueD valueD, String type) {
		Bar bar = new Bar();
		// For "redemption_price", open, high, low and close all take the redemption price, so the
		// bar is flat.
		if(type.equals("redemption_price")){
			bar.time = ConvertDate.ConvertToUtcEpochDateTime(valueD.getDate_time() != null ?
					new ConvertDate(valueD.getDate_time()).toGregorianDateTime():
					new ConvertDate(valueD.getDate()).toGregorianDate(), false);
			bar.close = valueD.getRedemption_price();
			bar.high = valueD.getRedemption_price();
			bar.low = valueD.getRedemption_price();
			bar.open = valueD.getRedemption_price();
		}
		return bar;
	}

	/**
	 * Wraps one adjustment factor as its coefficient, its constant and the UTC epoch of its date.
	 */
	public static AdjustmentFactorSummaryValue ConvertToModel(AdjustmentFactors.Adjustment.Factors factors) {

		return new AdjustmentFactorSummaryValue(factors.getCoefficient(),factors.getConstant(),
				ConvertDate.ConvertToUtcEpochDateTime(new ConvertDate(factors.getDate()).toGregorianDateTime(), false));
	}

	/**
	 * Builds a blue marker for an EPS record, and the branch is picked in order. Forecast without
	 * realized comes first, whatever the dividend. Next is realized without forecast or dividend,
	 * then forecast with realized. Any remaining record with a dividend comes last and turns the
	 * marker yellow. So realized plus dividend without forecast lands in the dividend branch, and
	 * a record with none of the three gets only the empty div.
	 */
	public static ChartMarker convertToMarkModel(Eps eps) {
		ChartMarker marker = new ChartMarker();
		marker.id = eps.getId();
		marker.color = "blue";
		// Marker time is the day of the EPS date, not a full date-time.
		marker.time = ConvertDate.ConvertToUtcEpochDateTime(new ConvertDate(eps.getDate()).toGregorianDate(), false);
		marker.labelFontColor = "white";
		marker.minSize = 3;
		StringBuilder sb = new StringBuilder();
		sb.append("<div style='direction:rtl; float:right; font-family:WYekan, Tahoma; line-height:20px; text-align:justify;'>");
		String company = "<stock_company id='" + eps.getCompany().getId() + "'>" + eps.getCompany().getName()
				+ " </stock_company>";

		if (eps.getPure_forecast_eps() != null && eps.getPure_realized_eps() == null) {
			// forecast only
			sb.append("پیش بینی سود <br/><br/>");
			sb.append("تاریخ: ");
			// Date and fiscal year must be ISO strings, or DateTime.parse throws
			// IllegalArgumentException. The visible text comes from convertToSlashedString, and
			// the parsed value goes into the tag's value attribute.
			sb.append(createDateTag(convertToSlashedString(DateTime.parse(eps.getDate()), true, true),
					DateTime.parse(eps.getDate())));
			sb.append("<br/>");
			sb.append("سال مالی: ");
			sb.append(createDateTag(convertToSlashedString(DateTime.parse(eps.getFiscal_year()), true, true),
					DateTime.parse(eps.getFiscal_year())));
			sb.append("<br/> پیش بینی سود: ");
			// Amounts are shown as whole numbers through intValue.
			sb.append(createNumberTag(eps.getPure_forecast_eps().intValue()));
			sb.append(" ریال ");

			marker.text = sb.toString();
		} else if (eps.getPure_realized_eps() != null && eps.getPure_forecast_eps() == null && eps.getPure_dps() == null) {
			// realized only
			sb.append("پیش بینی سود <br/><br/>");
			sb.append("تاریخ: ");
			sb.append(createDateTag(convertToSlashedString(DateTime.parse(eps.getDate()), true, true),
					DateTime.parse(eps.getDate())));
			sb.append("<br/>");
			sb.append("سال مالی: ");
			sb.append(createDateTag(convertToSlashedString(DateTime.parse(eps.getFiscal_year()), true, true),
					DateTime.parse(eps.getFiscal_year())));
			// The period line is added only when a fiscal period is present.
			if (eps.getFiscal_period() != null) {
				sb.append("<br/> دوره: ");
				sb.append(createNumberTag(eps.getFiscal_period().intValue()));
				sb.append(" ماهه");
			}
			sb.append("<br/> مقدار تحقق: ");
			sb.append(createNumberTag(eps.getPure_realized_eps().intValue()));
			sb.append("ریال");
		} else if (eps.getPure_realized_eps() != null && eps.getPure_forecast_eps() != null) {
			// forecast and realized
			sb.append("پیش بینی سود <br/><br/>");
			sb.append("تاریخ: ");
			sb.append(createDateTag(convertToSlashedString(DateTime.parse(eps.getDate()), true, true),
					DateTime.parse(eps.getDate())));
			sb.append("<br/>");
			sb.append("سال مالی: ");
			sb.append(createDateTag(convertToSlashedString(DateTime.parse(eps.getFiscal_year()), true, true),
					DateTime.parse(eps.getFiscal_year())));
			if (eps.getFiscal_period() != null) {
				sb.append("<br/> دوره: ");
				sb.append(createNumberTag(eps.getFiscal_period().intValue()));
				sb.append(" ماهه");
			}
			sb.append("<br/> پیش بینی سود: ");
			sb.append(createNumberTag(eps.getPure_forecast_eps().intValue()));
			sb.append(" ریال ");
			sb.append("<br/> مقدار تحقق: ");
			sb.append(createNumberTag(eps.getPure_realized_eps().intValue()));
			sb.append(" ریال ");
		} else if (eps.getPure_dps() != null) {
			// dividend payment
			sb.append("پرداخت سود <br/><br/>");
			sb.append("تاریخ: ");
			sb.append(createDateTag(convertToSlashedString(DateTime.parse(eps.getDate()), true, true),
					DateTime.parse(eps.getDate())));
			sb.append("<br/>");
			sb.append("سال مالی: ");
			sb.append(createDateTag(convertToSlashedString(DateTime.parse(eps.getFiscal_year()), true, true),
					DateTime.parse(eps.getFiscal_year())));
			// In the dividend branch the realized figure is optional, while the dividend amount is
			// always printed.
			if (eps.getPure_realized_eps() != null) {
				sb.append("<br/> سود واقعی: ");
				sb.append(createNumberTag(eps.getPure_realized_eps().intValue()));
			}
			sb.append(" ریال <br/> سود نقدی: ");
			sb.append(createNumberTag(eps.getPure_dps().intValue()));
			sb.append(" ریال ");
			// Color is changed only here, so dividend markers are the only yellow ones.
			marker.color = "yellow";
		}

		// The closing div is appended after every branch, so the text is always a complete
		// fragment.
		marker.text = sb.append("</div>").toString();

		return marker;
	}

	/**
	 * Builds a red marker for a capital change. When old and new capital are equal, the text only
	 * announces the permit with the company tag. Otherwise it shows both capitals in millions, the
	 * change as a percentage labeled as increase or decrease, and the reserve, contribution and
	 * premium percentages. Previous capital must be non-null, and non-zero when the two differ,
	 * since it is the divisor.
	 */
	public static ChartMarker convertToMarkModel(CapitalChange capitalChange) {
		ChartMarker marker = new ChartMarker();
		marker.id = capitalChange.getId();
		marker.color = "red";
		// The date is reduced to its Gregorian day before conversion to a UTC epoch.
		marker.time = ConvertDate.ConvertToUtcEpochDateTime(ConvertDate.toGregorianDate(
				new ConvertDate(capitalChange.getDate())),false);
		marker.labelFontColor = "white";
		marker.minSize = 3;
		StringBuilder sb = new StringBuilder();
		sb.append("<div style='direction:rtl; float:right; font-family:WYekan, Tahoma; line-height:20px; text-align:justify;'>");
		String company = "<stock_company id='" + capitalChange.getCompany().getId() + "'>" + capitalChange.getCompany().getName()
				+ " </stock_company>";

		sb.append("تغییر سرمایه <br/><br/>");
		sb.append("تاریخ: ");
		sb.append(createDateTag(convertToSlashedString(DateTime.parse(capitalChange.getDate()), true, true),
				DateTime.parse(capitalChange.getDate())));
		sb.append("<br/>");
		// BigDecimal.equals also compares scale, so 100.0 and 100.00 count as different and go to
		// the percentage branch.
		if(capitalChange.getPrevious_capital().equals(capitalChange.getNew_capital())){
			sb.append("مجوز تغییر سرمایه شرکت ");
			sb.append(company);
			sb.append(" صادر شد.");
		}else{
			// The difference is multiplied by 100 before divide(divisor, mode), which keeps its scale.
			// For example, 150.00 - 100.00 = 50.00, times 100 gives 5000.00, and 5000.00 / 100.00 gives 50.00.
			BigDecimal percentage = capitalChange.getNew_capital().subtract(capitalChange.getPrevious_capital())
					.multiply(BigDecimal.valueOf(100)).divide(capitalChange.getPrevious_capital(), BigDecimal.ROUND_HALF_UP);
			String des = "افزایش";
			// A negative result switches to the decrease label and keeps only the magnitude, so
			// -20.00 is shown as 20.00.
			if(percentage.compareTo(BigDecimal.ZERO)<0){
				des = "کاهش";
				percentage = percentage.abs();
			}
			sb.append(" سرمایه قدیم: ");
			// The millions figure keeps the capital's own scale and rounds up.
			sb.append(createNumberTag(capitalChange.getPrevious_capital().divide(BigDecimal.valueOf(1000000L), RoundingMode.CEILING)));
			sb.append(" میلیون ریال <br/> سرمایه جدید: ");
			sb.append(createNumberTag(capitalChange.getNew_capital().divide(BigDecimal.valueOf(1000000L), RoundingMode.CEILING)));
			sb.append(" میلیون ریال ");
			sb.append("<br/>");
			sb.append(" میزان "+ des + " سرمایه: ");
			sb.append(createNumberTag(percentage));
			sb.append(" درصد <br/> "+des+" از اندوخته: ");
			sb.append(createNumberTag(capitalChange.getReserve_percent()));
			sb.append(" درصد <br/> "+des+" از مطالبات و آورده: ");
			sb.append(createNumberTag(capitalChange.getContribution_percent()));
			sb.append(" درصد <br/>"+des+" از صرف سهام: ");
			sb.append(createNumberTag(capitalChange.getPremium_percent()));
			sb.append(" درصد ");
		}
		marker.text = sb.append("</div>").toString();

		return marker;
	}

	private static String createDateTag(String text,DateTime dateTime){
		// The value attribute keeps the DateTime's ISO string, while the visible text passes
		// through CurrencyUtils.toFarsi.
		return "<date dir='ltr' value='"+dateTime.toString()+"'>"+CurrencyUtils.toFarsi(text)+"</date>";
	}

	private static String createNumberTag(int number){
		// The value attribute holds the plain integer, so 1500 gives value='1500', and the visible
		// text is its toFarsi form.
		return "<number dir='ltr' value='"+number+"'>"+CurrencyUtils.toFarsi(Integer.valueOf(number).toString())+"</number>";
	}

	private static String createNumberTag(BigDecimal decimal){
		// The pattern groups the integer part by thousands and shows one to three decimals: 1234.5
		// becomes "1,234.5" and 50 becomes "50.0".
		DecimalFormat df = new DecimalFormat("###,###.0##");
		return "<number dir='ltr' value='"+decimal+"'>"+CurrencyUtils.toFarsi(df.format(decimal))+"</number>";
	}

	/**
	 * Both flags matter only on the Persian path. A non-Persian request, or a time of exactly
	 * midnight, returns only the date. Any other time appends TimeWithSecond when isShortYear is
	 * set, else Time. The whole result then goes through CurrencyUtils.toEnglish.
	 */
	private static String convertToSlashedString(DateTime input, boolean isPersian, boolean isShortYear) {
        if (!isPersian) {
            return CurrencyUtils.toEnglish(DateFormat.toPersainDate(input.toString()).get(DateType.Date));
        } else {
            if (input.getHourOfDay() == 0 && input.getMinuteOfHour() == 0 && input.getSecondOfMinute() == 0) {
                return CurrencyUtils.toEnglish(DateFormat.toPersainDate(input.toString()).get(DateType.Date));
            } else {
                if(isShortYear)
                    return CurrencyUtils.toEnglish(DateFormat.toPersainDate(input.toString()).get(DateType.Date)+" "+
                            DateFormat.toPersainDate(input.toString()).get(DateType.TimeWithSecond));
                else
                    return CurrencyUtils.toEnglish(DateFormat.toPersainDate(input.toString()).get(DateType.Date)+" "+
                            DateFormat.toPersainDate(input.toString()).get(DateType.Time));
            }
        }
    }

	public static DateTime toLocalTime(DateTime time) {
		// Keeps the same instant but expresses it in the Asia/Tehran zone, so its field getters
		// return Tehran wall-clock values.
		return time.toDateTime(DateTimeZone.forID("Asia/Tehran"));
	}
	/**
	 * Sets the status first, then either a Gson JSON body or, when body is null, an empty body
	 * typed as binary.
	 */
	private static void consumeEntity(HttpResponse response, Object body, int statusCode) {
		response.setStatusCode(statusCode);
		if (body != null) {
			Gson gson = new Gson();
			String json =gson.toJson(body);
			response.setEntity(new StringEntity(json, ContentType.APPLICATION_JSON));
		} else {
			response.setEntity(new StringEntity("", ContentType.DEFAULT_BINARY));
		}
		EntityUtils.consumeQuietly(response.getEntity());
	}

	public static void sendEntity(HttpResponse response, Object body) {
		// Success reply: status 200 with the body serialized as JSON.
		consumeEntity(response,body, HttpStatus.SC_OK);
	}
	public static void sendEntity(HttpResponse response) {
		// Error reply: status 500 and an empty body.
		consumeEntity(response, null, HttpStatus.SC_INTERNAL_SERVER_ERROR);
	}
}
