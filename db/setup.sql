-- The databases, tables, sample rows and account that the code names.
-- Load as MariaDB's root: mariadb -u root < db/setup.sql

DROP DATABASE IF EXISTS smarthomes;
CREATE DATABASE smarthomes;
USE smarthomes;

CREATE TABLE entity (
  ref VARCHAR(20) PRIMARY KEY,
  name VARCHAR(60),
  district VARCHAR(40)
);

CREATE TABLE monitored (
  m_id VARCHAR(20),
  m_item VARCHAR(20),
  datetime DATETIME,
  value DECIMAL(6,2)
);

INSERT INTO entity VALUES
  ('A062567811', '12 Mill Lane', 'North'),
  ('B013344520', '3 Park Road', 'South');

-- Dated from NOW(), so that the viewer's last 10 hours hold them.
INSERT INTO monitored VALUES
  ('A062567811', 'tmp53', NOW() - INTERVAL 30 MINUTE, 21.5),
  ('B013344520', 'tmp10', NOW() - INTERVAL 27 MINUTE, 19.0),
  ('A062567811', 'tmp53', NOW() - INTERVAL 24 MINUTE, 20.5),
  ('B013344520', 'tmp10', NOW() - INTERVAL 21 MINUTE, 8.5),
  ('A062567811', 'tmp53', NOW() - INTERVAL 18 MINUTE, 22.0),
  ('B013344520', 'tmp10', NOW() - INTERVAL 15 MINUTE, 33.5),
  ('A062567811', 'tmp53', NOW() - INTERVAL 12 MINUTE, 23.0),
  ('B013344520', 'tmp10', NOW() - INTERVAL 9 MINUTE, 18.5),
  ('A062567811', 'hum53', NOW() - INTERVAL 6 MINUTE, 55.0),
  ('A062567811', 'tmp53', NOW() - INTERVAL 3 MINUTE, 21.0);

DROP DATABASE IF EXISTS merit;
CREATE DATABASE merit;
USE merit;

CREATE TABLE indoor_climate (
  ref VARCHAR(20),
  ic_item VARCHAR(10),
  datetime DATETIME,
  value DECIMAL(6,2)
);

INSERT INTO indoor_climate VALUES
  ('FEDERICK_04', 'DB', '1999-01-12 09:00:00', 19.5),
  ('FEDERICK_04', 'DB', '1999-02-20 14:30:00', 20.1),
  ('FEDERICK_04', 'DB', '1999-03-15 08:15:00', 21.3),
  ('FEDERICK_04', 'DB', '1999-04-02 10:00:00', 22.4),
  ('FEDERICK_04', 'RH', '1999-02-20 14:30:00', 48.0);

-- One account for both passwords that the code names.
DROP USER IF EXISTS 'manager'@'localhost', 'manager'@'%';
CREATE USER 'manager'@'localhost' IDENTIFIED VIA mysql_native_password USING PASSWORD('PASSWORD') OR mysql_native_password USING PASSWORD('<password>');
CREATE USER 'manager'@'%' IDENTIFIED VIA mysql_native_password USING PASSWORD('PASSWORD') OR mysql_native_password USING PASSWORD('<password>');
GRANT ALL PRIVILEGES ON smarthomes.* TO 'manager'@'localhost', 'manager'@'%';
GRANT ALL PRIVILEGES ON merit.* TO 'manager'@'localhost', 'manager'@'%';
