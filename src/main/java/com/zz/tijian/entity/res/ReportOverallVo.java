/*
 * Summarises a report by pairing its abnormal detail rows with its overall conclusion rows;
 * Lombok's @Data supplies getters, setters, equals and toString.
 */
package com.zz.tijian.entity.res;

import com.zz.tijian.entity.Cidetailedreport;
import com.zz.tijian.entity.Overallresult;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@ApiModel(value = "报告总结")
@Data
public class ReportOverallVo {

    @ApiModelProperty(value = "异常项")
    private List<Cidetailedreport> errors;

    @ApiModelProperty(value = "总检结论")
    private List<Overallresult> overallResults;

}
