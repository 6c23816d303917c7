package com.rallario.a1.cpms.common.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.GenericGenerator;

import lombok.Getter;
import lombok.Setter;

// 〇作成記録　エンティティークラス

@Getter
@Setter
@Entity
// エンティティー名と合わせる
@Table(name ="pm_other_price_create_recode")
@DynamicInsert
@DynamicUpdate
public class PmOtherPriceCreateRecode extends AbstractEntity implements Serializable{
	//シリアルID
	private static final long serialVersionUID = 1L;

	//記録DBID
	@Id
	@GeneratedValue(generator = "pm_other_price_create_recode_uuid")
	@GenericGenerator(name = "pm_other_price_create_recode_uuid", strategy = "uuid")
	@Column(name="other_create_dbid",nullable = false,length = 40, unique = true)
	private String otherCreateDbid;
	//システム・サイトID
	@Column(name="site_id",nullable = false,length = 4)
	private String siteId;
	//集計日
	@Column(name="price_create_datetime",nullable = true,length = 29)
	private Date priceCreateDatetime;
	//作成者
	@Column( name="price_create_author",nullable = false, length = 40)
	private String priceCreateAuthor;

}
