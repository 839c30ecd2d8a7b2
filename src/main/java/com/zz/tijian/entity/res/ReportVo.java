/*
 * The top-level report response, nesting the summary object together with the list of per-item
 * report details in one body.
 */
package com.zz.tijian.entity.res;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@ApiModel(value = "体检报告总响应")
@Data
public class ReportVo {

    @ApiModelProperty(value = "体检总检")
    private ReportOverallVo reportOverall;

    @ApiModelProperty(value = "报告详情")
    private List<ReportDetailVo> reportDetails;
}
