/*
 * Builds set meal views that carry their check items by resolving the link through Setmealdetailed
 * rows. It first reads the detail rows for a set meal id, then fetches the check items by the
 * collected ciId list. getAll does this for every set meal and getSetmealWithCheckItems for one.
 * Both skip the batch lookup when the id list is empty.
 */
package com.zz.tijian.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zz.tijian.entity.Checkitem;
import com.zz.tijian.entity.Setmeal;
import com.zz.tijian.entity.Setmealdetailed;
import com.zz.tijian.entity.res.Result;
import com.zz.tijian.entity.res.SetmealVo;
import com.zz.tijian.expections.BadRequestException;
import com.zz.tijian.mapper.CheckitemMapper;
import com.zz.tijian.mapper.SetmealMapper;
import com.zz.tijian.mapper.SetmealdetailedMapper;
import com.zz.tijian.service.SetmealService;
import com.zz.tijian.service.SetmealdetailedService;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 服务实现类
 * </p>
 *
 */
@Service
public class SetmealServiceImpl extends ServiceImpl<SetmealMapper, Setmeal> implements SetmealService {

    @Autowired
    private SetmealMapper setmealMapper;
    @Autowired
    private SetmealdetailedMapper setmealdetailedMapper;
    @Autowired
    private SetmealdetailedService setmealdetailedService;
    @Autowired
    private CheckitemMapper checkitemMapper;

    /**
     * Runs one detail query and at most one batch check-item query per set meal, on top of the
     * single list query, so the number of queries grows with the number of set meals.
     */
    @Override
    public Result<List<SetmealVo>> getAll() {
        // 1. 获取所有套餐
        List<Setmeal> setmealList = this.list();

        // 2. 映射到 SetmealVO
        List<SetmealVo> setmealVoList = setmealList.stream().map(setmeal -> {
            SetmealVo setmealVo = new SetmealVo();
            setmealVo.setSmId(setmeal.getSmId());
            setmealVo.setName(setmeal.getName());
            setmealVo.setType(setmeal.getType());
            setmealVo.setPrice(setmeal.getPrice());

            // 查询 SetmealDetailed 中 smId 等于当前 smId 的所有记录
            LambdaQueryWrapper<Setmealdetailed> queryWrapper = new LambdaQueryWrapper<>();
            queryWrapper.eq(Setmealdetailed::getSmId, setmeal.getSmId());
            // A set meal with no detail rows ends up with an empty checkItemList rather than being
            // left out of the result.
            List<Setmealdetailed> details = setmealdetailedMapper.selectList(queryWrapper);
            // 获取所有符合条件的 ciId
            List<Integer> checkItemIds = details.stream()
                    .map(Setmealdetailed::getCiId)
                    .collect(Collectors.toList());
            // 根据 ciId 列表批量查询 Checkitem（没有检查项目时不查询，空列表无法拼出 IN 条件）
            List<Checkitem> checkItemList = checkItemIds.isEmpty() ? new ArrayList<>() : checkitemMapper.selectBatchIds(checkItemIds);
            setmealVo.setCheckItemList(checkItemList);

            return setmealVo;
        }).collect(Collectors.toList());
        return Result.ok(setmealVoList);
    }

    /**
     * Unlike getAll, an unknown smId raises BadRequestException before any detail query; smId on
     * the view comes from the argument.
     */
    @Override
    public SetmealVo getSetmealWithCheckItems(Integer smId) {
        SetmealVo setmealVo = new SetmealVo();
        setmealVo.setSmId(smId);
        Setmeal setmeal = setmealMapper.selectById(smId);
        if(setmeal == null) throw new BadRequestException("套餐不存在!");
        setmealVo.setName(setmeal.getName());
        setmealVo.setType(setmeal.getType());
        setmealVo.setPrice(setmeal.getPrice());

        LambdaQueryWrapper<Setmealdetailed> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(Setmealdetailed::getSmId, smId);

        // Detail rows are read through SetmealdetailedService here and through the mapper in
        // getAll; both apply the same smId condition.
        List<Setmealdetailed> details = setmealdetailedService.list(queryWrapper);
        // 获取所有符合条件的 ciId
        List<Integer> checkItemIds = details.stream()
                .map(Setmealdetailed::getCiId)
                .collect(Collectors.toList());
        List<Checkitem> checkItemList = checkItemIds.isEmpty() ? new ArrayList<>() : checkitemMapper.selectBatchIds(checkItemIds);
        setmealVo.setCheckItemList(checkItemList);

        return setmealVo;

    }

}
