-- 体检预约数据库表结构；列名保持驼峰，与实体字段同名
CREATE TABLE IF NOT EXISTS users (
    userId       VARCHAR(20) PRIMARY KEY,
    password     VARCHAR(64) NOT NULL,
    realName     VARCHAR(50) NOT NULL,
    sex          INT NOT NULL,
    identityCard VARCHAR(18) NOT NULL,
    birthday     DATE NOT NULL,
    userType     INT NOT NULL DEFAULT 1
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS hospital (
    hpId INT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(100) NOT NULL,
    rule VARCHAR(100) NOT NULL
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS setmeal (
    smId  INT AUTO_INCREMENT PRIMARY KEY,
    name  VARCHAR(100) NOT NULL,
    type  INT,
    price INT NOT NULL
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS checkitem (
    ciId   INT AUTO_INCREMENT PRIMARY KEY,
    ciName VARCHAR(100) NOT NULL
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS setmealdetailed (
    sdId INT AUTO_INCREMENT PRIMARY KEY,
    smId INT NOT NULL,
    ciId INT NOT NULL
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS checkitemdetailed (
    cdId INT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(100) NOT NULL,
    ciId INT NOT NULL
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS orders (
    orderId   INT AUTO_INCREMENT PRIMARY KEY,
    orderDate DATE NOT NULL,
    userId    VARCHAR(20) NOT NULL,
    hpId      INT NOT NULL,
    smId      INT NOT NULL,
    state     INT NOT NULL
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS cireport (
    cirId   INT AUTO_INCREMENT PRIMARY KEY,
    ciId    INT NOT NULL,
    ciName  VARCHAR(100),
    orderId INT NOT NULL
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS cidetailedreport (
    cidrId  INT AUTO_INCREMENT PRIMARY KEY,
    name    VARCHAR(100),
    value   VARCHAR(100),
    ciId    INT NOT NULL,
    orderId INT NOT NULL,
    isError INT NOT NULL DEFAULT 0
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS overallresult (
    orId    INT AUTO_INCREMENT PRIMARY KEY,
    title   VARCHAR(200),
    content TEXT,
    orderId INT NOT NULL
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS doctor (
    docId INT AUTO_INCREMENT PRIMARY KEY
) DEFAULT CHARSET = utf8mb4;

-- 初始数据：医院、套餐、检查项目（规则为周日起七天的每日预约量）
INSERT IGNORE INTO hospital (hpId, name, rule) VALUES
    (1, '熙心健康体检中心', '0,200,200,200,200,200,100'),
    (2, '沈阳医院体检中心', '50,100,100,100,100,100,50');
INSERT IGNORE INTO setmeal (smId, name, type, price) VALUES
    (1, '入职体检套餐', 1, 200),
    (2, '中老年体检套餐', 2, 800);
INSERT IGNORE INTO checkitem (ciId, ciName) VALUES
    (1, '血常规'), (2, '尿常规'), (3, '肝功能');
INSERT IGNORE INTO checkitemdetailed (cdId, name, ciId) VALUES
    (1, '白细胞计数', 1), (2, '红细胞计数', 1), (3, '尿蛋白', 2), (4, '谷丙转氨酶', 3);
INSERT IGNORE INTO setmealdetailed (sdId, smId, ciId) VALUES
    (1, 1, 1), (2, 1, 2), (3, 2, 1), (4, 2, 2), (5, 2, 3);
