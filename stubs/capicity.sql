-- Sample listings for the SQL Server stand-in (stubs/sqlserver/SqlServerStandIn.java), with the columns
-- that More reads. The photos are the app's own pictures, so that they load with no network.
CREATE TABLE capicity (id INT PRIMARY KEY, rentkind VARCHAR, melkkind VARCHAR, area VARCHAR, zirbanae VARCHAR,
    chapter VARCHAR, tabagheh VARCHAR, rooms VARCHAR, floors VARCHAR, rahnprice VARCHAR, rentprice VARCHAR,
    facility VARCHAR, tozihat VARCHAR, datereg VARCHAR, shomineh VARCHAR,
    fori VARCHAR, four VARCHAR, five VARCHAR, six VARCHAR, seven VARCHAR);
INSERT INTO capicity VALUES
(1, 'رهن و اجاره', 'آپارتمان', '85', '100', 'سعادت آباد', '3', '2', '5', '500000000', '15000000', 'آسانسور، پارکینگ',
    'نوساز', '1405/09/20', 'http://video.realestate.example/1.mp4', 'video', 'sab', 'video', 'sab', 'video'),
(2, 'فروش', 'ویلایی', '200', '350', 'لواسان', '1', '4', '2', '12000000000', '60000000', 'استخر',
    'سند تک برگ', '1405/09/22', 'https://tour.realestate.example/2', 'sab', NULL, NULL, NULL, NULL),
(3, 'اجاره', 'مغازه', '40', '40', 'ونک', '0', '0', '1', '0', '25000000', 'کرکره برقی', 'بر خیابان', '1405/09/25',
    NULL, NULL, NULL, NULL, NULL, NULL);
SET @photo = 'android.resource://com.example.mohsen.myapplication/mipmap/';
UPDATE capicity SET fori = @photo || fori, four = @photo || four, five = @photo || five, six = @photo || six,
    seven = @photo || seven;
