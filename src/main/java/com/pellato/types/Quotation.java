/*
 * Holds one chart data series as a list of OHLCEntity values, tagged with an exchange code, a
 * BreedCode, a data type and an update time, each exposed through plain getters and setters.
 */
package com.pellato.types;

import com.pellato.charts.entity.OHLCEntity;
import com.pellato.parser.FX168Type;

import java.io.Serializable;
import java.util.List;

public class Quotation implements FX168Type ,Serializable {
	/**
	 * 分类代码
	 */
	private String Exchange;

	/**
	 * 行情标识码
	 */
	private String BreedCode;

	/**
	 * 数据类型
	 */
	private String DataType;

	/**
	 * 最后更新时间
	 */
	private String UpdateDate;

	/**
	 * 数据
	 */
	private List<OHLCEntity> ListOHLCEntity;

	public String getExchange() {
		return Exchange;
	}

	public void setExchange(String exchange) {
		Exchange = exchange;
	}

	public String getBreedCode() {
		return BreedCode;
	}

	public void setBreedCode(String breedCode) {
		BreedCode = breedCode;
	}

	public String getDataType() {
		return DataType;
	}

	public void setDataType(String dataType) {
		DataType = dataType;
	}

	public String getUpdateDate() {
		return UpdateDate;
	}

	public void setUpdateDate(String updateDate) {
		UpdateDate = updateDate;
	}

	public List<OHLCEntity> getListOHLCEntity() {
		return ListOHLCEntity;
	}

	public void setListOHLCEntity(List<OHLCEntity> listOHLCEntity) {
		ListOHLCEntity = listOHLCEntity;
	}

	/**
	 * Fixed at 1. Java serialization of a Quotation with a non-null list also needs the list and
	 * its OHLCEntity elements to be serializable.
	 */
	private static final long serialVersionUID = 1L;

}
