package com.galtaro.hf.utils.persistence;

/**
 * 带版本号的实体，更新时使用乐观锁校验.
 */
public interface EntityVersion extends Entity {
}
