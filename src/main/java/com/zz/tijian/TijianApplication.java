/*
 * Starts the Spring Boot application, registers the MyBatis mapper interfaces found in the mapper
 * package, and turns on OpenAPI documentation generation.
 */
package com.zz.tijian;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

import springfox.documentation.oas.annotations.EnableOpenApi;

@SpringBootApplication
// 扫描 Mapper 接口所在的包
@MapperScan("com.zz.tijian.mapper")
@EnableOpenApi
public class TijianApplication {

    public static void main(String[] args) {
        SpringApplication.run(TijianApplication.class, args);
    }

}
