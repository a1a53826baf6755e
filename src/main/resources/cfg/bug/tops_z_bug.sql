create table if not exists tops_z_bug(
	uuid varchar(32) primary key,
	occur_Date timestamp,
	to_Client_Msg varchar(500),
	details varchar(1000),
	remark varchar(4000),
	module_name varchar(200)
);
