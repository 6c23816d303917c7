package com.rallario.a1.cpms.common.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.GenericGenerator;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

// 〇価格作成-その他素材金額　エンティティークラス

@Data
@Entity
// エンティティー名と合わせる
@Table(name ="pm_other_change_amount")
@DynamicInsert
@DynamicUpdate
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class PmOtherChangeAmount extends AbstractEntity implements Serializable{
	//シリアルID
	private static final long serialVersionUID = 1L;

	// 変更DBID（等価比較には含めない）
	@Id
	@GeneratedValue(generator = "pm_other_change_amount_uuid")
	@GenericGenerator(name = "pm_other_change_amount_uuid", strategy = "uuid")
	@Column(name="other_change_dbid",nullable = false,length = 40, unique = true)
	@EqualsAndHashCode.Exclude
	private String otherChangeDbid;
	//システム・サイトID
	@Column(name="site_id",nullable = false,length = 4)
	private String siteId;
	//品目番号
	@Column(name="itemno",nullable = false,length = 30)
	private String itemno;
	//仕入先
	@Column(name="supplier",nullable = false,length = 4)
	private String supplier;
	//有効年月日
	@Column(name="effect_ymd",nullable = false,length = 8)
	private String effectYmd;
	//無効年月日
	@Column(name="expire_ymd",nullable = false,length = 8)
	private String expireYmd;
	//変更理由
	@Column(name="change_reason",nullable = false,length = 2)
	private String changeReason;
	//変更内容
	@Column(name="change_subject",nullable = false,length = 1)
	private String changeSubject;
	//有効期間フラグ
	@Column(name="period_flag",nullable = false,length = 1)
	private String periodFlag;
	//変更後金額
	@Column(name="change_amount",nullable = false,precision = 11,scale = 4)
	private BigDecimal changeAmount;
	//素材(大分類)
	@Column(name="material_class",nullable = false,length = 40)
	private String materialClass;
	//素材(小分類)
	@Column(name="material_quality",nullable = false,length = 40)
	private String materialQuality;
	//材質
	@Column(name="material_standard",nullable = false,length = 40)
	private String materialStandard;
	//主素材追跡
	@Column(name="track_raw_material",nullable = false,length = 40)
	private String trackRawMaterial;
	//レコード作成日
	@Column( name="record_datetime",nullable = false,length = 29)
	private Date recordDatetime;
	//価格作成日時
	@Column(name="price_create_datetime",nullable = true,length = 29)
	private Date priceCreateDatetime;
	//作成者
	@Column( name="price_create_author",nullable = false, length = 40)
	private String priceCreateAuthor;
	//計算済みフラグ
	@Column(name="cal_flag",nullable = false,length = 1)
	private String calFlag;
	//承認済みフラグ
	@Column(name="admit_flg",nullable = false,length = 1)
	private String admitFlg;
	//提出資料
	@Column(name="file_path",nullable = false)
	private String filePath;
	//ロット番号
	@Column(name="make_lot_no",nullable = false,length = 14)
	private String makeLotNo;
	// 備考
	@Column(name="remark",nullable = false,length = 256)
	private String remark;

}
