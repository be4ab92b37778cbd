package cn.norbedor.entities;

/**
 * 用 Db 保存的实体的基类：每个非 static 字段对应一列
 */
public class BaseEntity {
}
