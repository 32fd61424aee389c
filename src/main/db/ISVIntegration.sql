-- Schema of the bundled ISVIntegration.db, with the search types the first step lists.
-- Build the asset with: see README.md ("The bundled database").
CREATE TABLE ISVIntegration_Type (RecordID INTEGER PRIMARY KEY, SelectId INTEGER, Type TEXT, ToolType INTEGER, LangInfo TEXT);
CREATE TABLE ISVIntegration_SoftwareBrand (RecordID INTEGER PRIMARY KEY, Name TEXT, Hide TEXT DEFAULT 'N');
CREATE TABLE ISVIntegration_SoftwareProducts (RecordID INTEGER PRIMARY KEY, Brand_ID INTEGER, Name TEXT, isCDPDefault TEXT, Hide TEXT DEFAULT 'N');
CREATE TABLE ISVIntegration_SoftwareProductVersions (RecordID INTEGER PRIMARY KEY, Product_ID INTEGER, VersionName TEXT, ReleaseDate TEXT, ReleaseDone TEXT, isCDPDefault TEXT);
CREATE TABLE ISVIntegration_CameraBrand (RecordID INTEGER PRIMARY KEY, Name TEXT, isCDPDefault TEXT, isISVDefault TEXT, isUSVDefault TEXT, Hide TEXT DEFAULT 'N');
CREATE TABLE ISVIntegration_Camera (RecordID INTEGER PRIMARY KEY, Brand_ID INTEGER, Name TEXT, isCDPDefault TEXT, isISVDefault TEXT, isUSVDefault TEXT, Hide TEXT DEFAULT 'N');
CREATE TABLE ISVIntegration_Firmware (RecordID INTEGER PRIMARY KEY, VersionName TEXT, stage TEXT, CreateTime TEXT, Hide TEXT DEFAULT 'N');
CREATE TABLE ISVIntegration_IntegrationStatus (RecordID INTEGER PRIMARY KEY, Model_ID INTEGER, Firmware_ID INTEGER, ProductVersion_ID INTEGER,
  Video TEXT DEFAULT '', [Dual Stream] TEXT DEFAULT '', Audio TEXT DEFAULT '', [DI/DO] TEXT DEFAULT '', [Pan&Tilt] TEXT DEFAULT '',
  Zoom TEXT DEFAULT '', MD TEXT DEFAULT '', Dewarping TEXT DEFAULT '', ePTZ TEXT DEFAULT '', Hide TEXT DEFAULT 'N');
INSERT INTO ISVIntegration_Type (SelectId, Type, ToolType, LangInfo) VALUES (1, 'VMS Product', 2, 'en');
INSERT INTO ISVIntegration_Type (SelectId, Type, ToolType, LangInfo) VALUES (2, 'Camera Manufacturer', 2, 'en');
