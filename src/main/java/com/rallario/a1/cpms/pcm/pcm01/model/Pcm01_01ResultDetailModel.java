/*
 * Carries one row of the supplier file upload result list: a table name, an id column name and
 * value, the updating program id, the file URL and the row's selection flag. Lombok @Data supplies
 * the getters and setters. The equals, hashCode and toString written here take the place of the
 * ones it would generate, and they compare all six fields by value.
 */
package com.rallario.a1.cpms.pcm.pcm01.model;

import lombok.Data;

/**
 * PCM01_01取引先ファイルアップロード画面モデルクラス(結果一覧)
 *
 */
@Data
public class Pcm01_01ResultDetailModel {
  /**
   * テーブル名
   */
  private String tableName;
  /**
   * デビットネーム
   */
  private String dbidName;
  /**
   * デビットバリュー
   */
  private String dbidValue;

  /**
   * 更新PGM ID
   */
  private String updatePgmid;

  /**
   * ファイルURL
   */
  private String filePath;
  
  /**
   * リスト選択欄
   */
  private boolean checked;

  /**
   * Two rows are equal only when canEqual accepts this object and all six fields match. The
   * boolean is compared first, and the strings are compared null-safely, so two nulls count as
   * equal.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof Pcm01_01ResultDetailModel)) {
      return false;
    }
    Pcm01_01ResultDetailModel other = (Pcm01_01ResultDetailModel) o;
    if (!other.canEqual((Object) this)) {
      return false;
    }
    if (this.isChecked() != other.isChecked()) {
      return false;
    }
    Object this$tableName = this.getTableName();
    Object other$tableName = other.getTableName();
    if (this$tableName == null ? other$tableName != null : !this$tableName.equals(other$tableName)) {
      return false;
    }
    Object this$dbidName = this.getDbidName();
    Object other$dbidName = other.getDbidName();
    if (this$dbidName == null ? other$dbidName != null : !this$dbidName.equals(other$dbidName)) {
      return false;
    }
    Object this$dbidValue = this.getDbidValue();
    Object other$dbidValue = other.getDbidValue();
    if (this$dbidValue == null ? other$dbidValue != null : !this$dbidValue.equals(other$dbidValue)) {
      return false;
    }
    Object this$updatePgmid = this.getUpdatePgmid();
    Object other$updatePgmid = other.getUpdatePgmid();
    if (this$updatePgmid == null ? other$updatePgmid != null : !this$updatePgmid.equals(other$updatePgmid)) {
      return false;
    }

    Object this$filePath = this.getFilePath();
    Object other$filePath = other.getFilePath();
    if (this$filePath == null ? other$filePath != null : !this$filePath.equals(other$filePath)) {
      return false;
    }
    return true;
  }

  /**
   * Lets a subclass that overrides this refuse equality with a plain instance, which keeps equals
   * symmetric.
   */
  protected boolean canEqual(Object other) {
    return other instanceof Pcm01_01ResultDetailModel;
  }

  /**
   * Mixes the same six fields as equals with multiplier 59, using 79 or 97 for checked and 43 for
   * any null, so equal rows hash alike. For example, an unchecked row starts at 1*59+97 = 156.
   */
  @Override
  public int hashCode() {
    int PRIME = 59;
    int result = 1;
    result = result * PRIME + (this.isChecked() ? 79 : 97);
    Object $tableName = this.getTableName();
    result = result * PRIME + ($tableName == null ? 43 : $tableName.hashCode());
    Object $dbidName = this.getDbidName();
    result = result * PRIME + ($dbidName == null ? 43 : $dbidName.hashCode());
    Object $dbidValue = this.getDbidValue();
    result = result * PRIME + ($dbidValue == null ? 43 : $dbidValue.hashCode());
    Object $updatePgmid = this.getUpdatePgmid();
    result = result * PRIME + ($updatePgmid == null ? 43 : $updatePgmid.hashCode());
    Object $filePath = this.getFilePath();
    result = result * PRIME + ($filePath == null ? 43 : $filePath.hashCode());
    return result;
  }

  /**
   * Lists every field, including the file path and the selection flag, in declaration order with
   * checked last.
   */
  @Override
  public String toString() {
    return "Pcm01_01ResultDetailModel(tableName=" + this.getTableName() + ", dbidName=" + this.getDbidName()
        + ", dbidValue=" + this.getDbidValue() + ", updatePgmid=" + this.getUpdatePgmid() + ", filePath="
        + this.getFilePath() + ", checked=" + this.isChecked() + ")";
  }

}
