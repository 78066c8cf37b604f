/*
 * Wraps a single TechSupportWapper under a data field, and the outer bean holds nothing else. The
 * nested static class carries one model's service data: engine details, capacities and material,
 * screw and shim specs, and position, tool and step text for the filter, air, extcond and natcond
 * jobs, plus reset, remark and a delete flag. Every value, including id, modelId and delFlag, is a
 * String stored unchanged by its setter. The nested class is Serializable but the outer bean is
 * not, so only the wrapped data can be serialized on its own.
 */
package com.alvizo.jiaoshenmamaster.bean;

import java.io.Serializable;

public class TechSupportBean {

	/**
	 * Null until setData runs. getData returns the same object, so edits made through it change
	 * this bean's content.
	 */
	private TechSupportWapper data;

	public TechSupportWapper getData() {
		return data;
	}

	public void setData(TechSupportWapper data) {
		this.data = data;
	}

	/**
	 * Static nested, so instances exist without an outer TechSupportBean and hold no reference to
	 * one.
	 */
	public static class TechSupportWapper implements Serializable {

		/**
		 * Pinned at 1 so Java does not derive the version id from the class structure.
		 */
		private static final long serialVersionUID = 1L;

		/** 加注容量 */
		private String addcapacity;
		/** 空调滤清器位置 */
		private String airPosition;
		/** 空调滤清器步骤 */
		private String airStep;
		/** 空调滤清器工具 */
		private String airTools;
		/** 删除标记 */
		private String delFlag;
		/** 排放 */
		private String discharge;
		/** 发动机排量 */
		private String engineCapacity;
		/** 柴机型号 */
		private String engineCode;
		/** 发动机布局 */
		private String engineLayout;
		/** 外置ECU位置 */
		private String extcondPosition;
		/** 外置ECU步骤 */
		private String extcondStep;
		/** 外置ECU工具 */
		private String extcondTools;
		/** 机滤位置 */
		private String filterPosition;
		/** 机滤步骤 */
		private String filterStep;
		/** 机滤扳手 */
		private String filterWrench;
		/** 主键id */
		private String id;
		/** 机油标材 */
		private String material;
		/** 车型id */
		private String modelId;
		/** 车型编码 */
		private String modelCode;
		/** 天然气位置 */
		private String natcondPosition;
		/** 天然气步骤 */
		private String natcondStep;
		/** 天然气工具 */
		private String natcondTools;
		/** 油堵垫号 */
		private String oilplugShim;
		/** 备注 */
		private String remark;
		/** 清除方式 */
		private String reset;
		/** 销售容量 */
		private String salecapacity;
		/** 螺丝型号 */
		private String screwModel;
		/** 螺丝力矩 */
		private String screwMoment;
		/** 螺丝垫号 */
		private String screwShim;
		/** 螺丝类型 */
		private String screwType;
		/** 发动机扭矩扳手 */
		private String wrenchMoment;

		/**
		 * A String here, unlike the int id in Act, so compare ids with equals rather than ==.
		 */
		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		/**
		 * modelId and modelCode are separate strings, and neither setter derives or checks the
		 * other.
		 */
		public String getModelId() {
			return modelId;
		}

		public void setModelId(String modelId) {
			this.modelId = modelId;
		}

		public String getModelCode() {
			return modelCode;
		}

		public void setModelCode(String modelCode) {
			this.modelCode = modelCode;
		}

		public String getEngineCode() {
			return engineCode;
		}

		public void setEngineCode(String engineCode) {
			this.engineCode = engineCode;
		}

		public String getEngineLayout() {
			return engineLayout;
		}

		public void setEngineLayout(String engineLayout) {
			this.engineLayout = engineLayout;
		}

		public String getEngineCapacity() {
			return engineCapacity;
		}

		public void setEngineCapacity(String engineCapacity) {
			this.engineCapacity = engineCapacity;
		}

		/**
		 * The capacity fields are free text with no unit parsed or checked, so any sum or
		 * comparison needs parsing by the caller.
		 */
		public String getAddcapacity() {
			return addcapacity;
		}

		public void setAddcapacity(String addcapacity) {
			this.addcapacity = addcapacity;
		}

		public String getSalecapacity() {
			return salecapacity;
		}

		public void setSalecapacity(String salecapacity) {
			this.salecapacity = salecapacity;
		}

		public String getMaterial() {
			return material;
		}

		public void setMaterial(String material) {
			this.material = material;
		}

		public String getScrewModel() {
			return screwModel;
		}

		public void setScrewModel(String screwModel) {
			this.screwModel = screwModel;
		}

		public String getScrewType() {
			return screwType;
		}

		public void setScrewType(String screwType) {
			this.screwType = screwType;
		}

		/**
		 * screwMoment and wrenchMoment hold the torque text as given, and nothing converts units
		 * or checks that the values are numeric.
		 */
		public String getScrewMoment() {
			return screwMoment;
		}

		public void setScrewMoment(String screwMoment) {
			this.screwMoment = screwMoment;
		}

		public String getScrewShim() {
			return screwShim;
		}

		public void setScrewShim(String screwShim) {
			this.screwShim = screwShim;
		}

		public String getOilplugShim() {
			return oilplugShim;
		}

		public void setOilplugShim(String oilplugShim) {
			this.oilplugShim = oilplugShim;
		}

		public String getDischarge() {
			return discharge;
		}

		public void setDischarge(String discharge) {
			this.discharge = discharge;
		}

		/**
		 * Each job (filter, air, extcond, natcond) has its own position and step strings, set
		 * independently. Filter has filterWrench where the others have a tools field.
		 */
		public String getFilterPosition() {
			return filterPosition;
		}

		public void setFilterPosition(String filterPosition) {
			this.filterPosition = filterPosition;
		}

		public String getFilterStep() {
			return filterStep;
		}

		public void setFilterStep(String filterStep) {
			this.filterStep = filterStep;
		}

		public String getFilterWrench() {
			return filterWrench;
		}

		public void setFilterWrench(String filterWrench) {
			this.filterWrench = filterWrench;
		}

		public String getWrenchMoment() {
			return wrenchMoment;
		}

		public void setWrenchMoment(String wrenchMoment) {
			this.wrenchMoment = wrenchMoment;
		}

		public String getAirPosition() {
			return airPosition;
		}

		public void setAirPosition(String airPosition) {
			this.airPosition = airPosition;
		}

		public String getAirTools() {
			return airTools;
		}

		public void setAirTools(String airTools) {
			this.airTools = airTools;
		}

		public String getAirStep() {
			return airStep;
		}

		public void setAirStep(String airStep) {
			this.airStep = airStep;
		}

		public String getExtcondPosition() {
			return extcondPosition;
		}

		public void setExtcondPosition(String extcondPosition) {
			this.extcondPosition = extcondPosition;
		}

		public String getExtcondTools() {
			return extcondTools;
		}

		public void setExtcondTools(String extcondTools) {
			this.extcondTools = extcondTools;
		}

		public String getExtcondStep() {
			return extcondStep;
		}

		public void setExtcondStep(String extcondStep) {
			this.extcondStep = extcondStep;
		}

		public String getNatcondPosition() {
			return natcondPosition;
		}

		public void setNatcondPosition(String natcondPosition) {
			this.natcondPosition = natcondPosition;
		}

		public String getNatcondTools() {
			return natcondTools;
		}

		public void setNatcondTools(String natcondTools) {
			this.natcondTools = natcondTools;
		}

		public String getNatcondStep() {
			return natcondStep;
		}

		public void setNatcondStep(String natcondStep) {
			this.natcondStep = natcondStep;
		}

		/**
		 * Plain text like the rest; setting it triggers nothing.
		 */
		public String getReset() {
			return reset;
		}

		public void setReset(String reset) {
			this.reset = reset;
		}

		public String getRemark() {
			return remark;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		/**
		 * A String rather than a boolean or int, so callers compare its text; no code here acts on
		 * it.
		 */
		public String getDelFlag() {
			return delFlag;
		}

		public void setDelFlag(String delFlag) {
			this.delFlag = delFlag;
		}
	}
}
