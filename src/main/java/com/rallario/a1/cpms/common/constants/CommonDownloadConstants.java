package com.rallario.a1.cpms.common.constants;

/**
* 公共下载常量类
* @ClassName: CommonDownloadConstants
*/
public class CommonDownloadConstants {

	/**
	 *站点ID
	 */
	public static final String SITEID = "siteId";
	/**
	 *工厂ID
	 */
	public static final String FACTORYID = "factoryId";
	/**
	 *单次导出条数
	 */
	public static final String CURRENTPAGESIZE = "currentPageSize";
	/**
	 *导出下一页参数
	 */
	public static final String CURRENTPAGE = "currentPage";
	/**
	 *模板文件
	 */
	public static final String EXCEL_COMMON_TEMPLETE_PATH = "/excel/templete.xlsx";
	/**
	 *空模板
	 */
	public static final String EXCEL_COMMON_TEMPLETE_BLANK_PATH = "/excel/templete_blank.xlsx";

	/**
	 * PSR05_01 原材料价格波动查询
	 */
	public static final String PSR05_01 = "原材料价格波动查询";
	/**
	 * PSR05_01 原材料价格波动查询 service
	 */
	public static final String PSR05_01_SERVICE = "psr05_01Service";
	/**
	 * PSR05_01 原材料价格波动查询 downloadData 方法
	 */
	public static final String PSR05_01_SERVICE_METHOD = "downloadData";

	/**
	 * PSR08_01_YEARS_LIMIT 价格合同年限限制
	 */
	public static final String PSR08_01_YEARS_LIMIT = "PRICE_CONTRACT_YEARS_LIMIT";
}
