/*
 * Groups one check item's name with its detailed report rows, one Cidetailedreport per row, for
 * showing the report item by item.
 */
package com.zz.tijian.entity.res;

import com.zz.tijian.entity.Cidetailedreport;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;

@Data
@ApiModel("报告明细")
public class ReportDetailVo {
	@ApiModelProperty("项目名称")
	private String ciName;
	@ApiModelProperty("项目明细报告")
	private List<Cidetailedreport> cidetailedreports;
}
